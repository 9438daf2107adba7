/*
 * Shows either a plain letter grid or a puzzle text derived from a formula, and watches a pin
 * field for the expected answer. onAttach reads the host's puzzle modes and the screen size.
 * onCreateView then resets expectedPin and mismatchCount, wires the pin field and check button
 * according to the mode, and calls loadPuzzleText. For modes other than 0, loadPuzzleText fills
 * formulaText and expectedPin from the native arrayconvert. onTextChanged compares what is typed
 * with expectedPin and reports a match to the host through onAnswerAccepted, using the library
 * that the static block loads.
 */
package com.galretro.dynamicpin;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galretro.inapp.billing.core.PurchaseDetails;

import mrs.dp.ap.R;

public class Matrix extends Fragment implements TextWatcher
{

	    /**
	     * Native. loadPuzzleText splits its result on commas: element 0 is displayed and element 1
	     * becomes the expected pin.
	     */
	    public native static String arrayconvert(String arg,String code, String salt);
		/**
		 * Native. The third argument comes from purchase details or a fixed package string, and
		 * isCorrectAnswer treats a result equal to "true" as success.
		 */
		public native static String stringFromJNIval(String idez, String part,String multi);

    private int mismatchCount;
    /**
     * Set from the host in onAttach, and only element 0 is read here: 0 shows the plain grid, 1
     * reads the formula from the intent, and any other value reads it from preferences.
     */
    private Integer[] puzzleModes;
    AppLockCallback host;
    int roundCount;
    /**
     * Reset to "1234" in onCreateView and replaced by loadPuzzleText whenever puzzleModes[0] is
     * not 0.
     */
    public String expectedPin;
    public String formulaText;
    /**
     * True for small or undefined screen layouts, in which case onCreateView collapses blank lines
     * in the displayed text.
     */
    private boolean compactScreen=false;
    /**
     * Thervup reads this as its speech prompt.
     */
    public String displayText;


    /**
     * Returns the text for the matrix view. In modes 1 and 2 it also sets formulaText and
     * expectedPin as a side effect.
     */
    String loadPuzzleText()
    {
        String presetFormula;
        String testOrder="";
        if(puzzleModes[0]==0)
        {
            presetFormula="\n a   b   c   d \n\n\n e   f   g   h \n\n\n i   j   k   l\n\n\n m   n   o   p\n";
        }
        else if(puzzleModes[0]==1)
        {
            presetFormula=getActivity().getIntent().getStringExtra("formula");
            // Only a formula containing LOOK fetches a test order, which is passed to arrayconvert
            // as its salt. Otherwise the salt stays the empty string.
            if(presetFormula.contains("LOOK"))
            {
                testOrder=getActivity().getIntent().getStringExtra("testorder");
            }
        }
        else
        {
            // Falls back to "a c +" when no formula has been stored.
            presetFormula=PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext()).getString("suthiram","a c +");
            if(presetFormula.contains("LOOK"))
            {
                testOrder=PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext()).getString("testorder","");
            }
        }

        if(puzzleModes[0]!=0)
        {
            // The native result must contain a comma so that element 1 exists. For example,
            // "X,5678" displays X and expects 5678.
            String array=arrayconvert(presetFormula,"p",testOrder);
            String[] arraysplit=array.split(",");
            // Keeps the raw formula, not the converted text that gets displayed.
            formulaText=presetFormula;
            expectedPin=arraysplit[1];
            presetFormula=arraysplit[0];
        }
        return presetFormula;

    }
    /**
     * Chooses the third native argument: state, name and code joined when details are given,
     * otherwise the fixed package string.
     */
    public String evaluateFormula(String preformula,PurchaseDetails thernthedote)
    {
        if(thernthedote!=null) {
            return stringFromJNIval(preformula, "a", thernthedote.cache.state+thernthedote.name+thernthedote.code);
        }
        else
        {
            return stringFromJNIval(preformula, "a","mrs.dp.ap");
        }
    }
    /**
     * Same native call with part "c", joining code, name and state in the reverse of
     * evaluateFormula's order. The details must be non-null because their fields are read
     * directly.
     */
    public static boolean isCorrectAnswer(String preformula,PurchaseDetails thernthedote)
    {
        return stringFromJNIval(preformula,"c",thernthedote.code+thernthedote.name+thernthedote.cache.state).equals("true");
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // start is the offset of the change, so checking begins only once a character lands at
        // position 3 or later, such as the fourth digit.
        if(start>=3)
        {

            // On an exact match the host receives the intent's formula extra, not the typed text.
            if(s.toString().equals(expectedPin))
            {
                host.onAnswerAccepted(getActivity().getIntent().getStringExtra("formula"));

            }
            else if(s.toString().length()==expectedPin.length())
            {
                // A wrong entry as long as the pin counts as a mismatch. The counter is only reset
                // in onCreateView.
                mismatchCount=mismatchCount+1;
            }
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onAttach(Activity activity)
    {
           super.onAttach(activity);
        // The host activity must implement AppLockCallback, or this cast throws
        // ClassCastException.
        host=(AppLockCallback)activity;
        puzzleModes=host.getPuzzleModes();
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        // Small or undefined screens get a compact matrix
        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                compactScreen=true;
                break;
        }
        roundCount=5;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts from a default so the field has something to compare against until loadPuzzleText
        // replaces it.
        expectedPin="1234";
        mismatchCount=0;
        View v=inflater.inflate(R.layout.exprfragment,container,false);

        if(puzzleModes[0]==0)
        {
            // Mode 0 only displays the grid, so the pin input block is hidden.
            v.findViewById(R.id.fpincheck).setVisibility(View.GONE);
        }
        else
        {
            try
            {
                EditText ett=(EditText)v.findViewById(R.id.fpin);
                ett.addTextChangedListener(this);
                Button but=(Button)v.findViewById(R.id.fcheck);
                // Mode 2 accepts on typing alone through onTextChanged, so its button is hidden.
                // The other modes hand the field to PinVerifyClickListener.
                if(puzzleModes[0]!=2) {
                    but.setOnClickListener(new PinVerifyClickListener(this, ett));
                }
                else
                {
                    but.setVisibility(View.GONE);
                }
            }
            catch(Exception e)
            {
                Toast.makeText(getActivity().getBaseContext(),"vii"+e.toString(),Toast.LENGTH_LONG).show();
            }
        }
         // The listeners are attached before this runs, but typing can only happen after the view
         // is returned, so expectedPin is already set by then.
         displayText=loadPuzzleText();
        if(compactScreen==true)
        {
           // Replacement is non-overlapping, so each run of three newlines becomes two. For
           // example, the grid rows move one line closer.
           displayText=displayText.replaceAll("\n\n","\n");
        }

        ((TextView)v.findViewById(R.id.mattext)).setText(displayText);


        return v;
    }
    static {
        try {
            // Provides arrayconvert and stringFromJNIval, which must be loaded before either is
            // called.
            System.loadLibrary("anigal");
        }catch (Exception e){}
    }
}
