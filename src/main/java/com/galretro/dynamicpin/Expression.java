/*
 * Hosts the expression entry screen: the user types an expression, and validateexpression either
 * opens the LOOK dialog or hands the text, with the current purchase record, to the Matrix
 * fragment. The result then opens the Practice activity or an error dialog. Billing callbacks feed
 * handleFormulaSelection, which sets selectedFormula and purchaseLevel; those in turn decide the
 * purchase dialog's buttons and whether the ap button shows. A Google API client for Drive is
 * built lazily in onResume, connected there and disconnected in onPause, and its callbacks consult
 * the driveelithu and suthiram preferences. On first creation a shuffled character table is
 * generated and kept in default shared preferences.
 */
package com.galretro.dynamicpin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.galretro.inapp.billing.core.BillingHandler;
import com.galretro.inapp.billing.core.BillingHelper;
import com.galretro.inapp.billing.core.PurchaseDetails;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import mrs.dp.ap.R;

public class Expression extends Activity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, BillingHandler, AppLockCallback {

    /**
     * Purchase record passed to Matrix.evaluateFormula; stays null until a matching product passes
     * Matrix.isCorrectAnswer.
     */
    PurchaseDetails selectedFormula = null;
    /**
     * Text of the last submitted expression, forwarded to Practice; starts as a single space
     * rather than empty.
     */
    String lastExpression = " ";
    /**
     * 0 with no purchase, 1 after the be product, 2 after the ae product; showPurchaseDialog
     * branches on it.
     */
    int purchaseLevel = 0;
    boolean isPaused = false;
    /**
     * Counts accepted expressions; only validateexpression increments it.
     */
    int practiceCount;
    TextSwitcher guideSwitcher;
    String orderName;
    GoogleApiClient googleApiClient;

    BillingHelper billingHelper;

    /**
     * Null records are ignored, and a record counts only if its productId matches one of two
     * string resources and Matrix.isCorrectAnswer accepts it. The ae product always replaces
     * selectedFormula, while the be product only fills it when empty, so an ae record already held
     * is kept. purchaseLevel, however, follows whichever matching record is handled last.
     */
    void handleFormulaSelection(PurchaseDetails selected) {
        Matrix matrix = (Matrix) getFragmentManager().findFragmentById(R.id.fragment_place);

        if (selected != null) {

            if (selected.productId.equals(getString(R.string.be))) {

                if (Matrix.isCorrectAnswer("a+b", selected)) {
                    if (selectedFormula == null)
                        selectedFormula = selected;
                    applyPurchaseLevel(false);
                }

            } else if (selected.productId.equals(getString(R.string.ae))) {

                if (Matrix.isCorrectAnswer("a+b", selected)) {
                    selectedFormula = selected;
                    applyPurchaseLevel(true);
                }

            }

        } // end if
    }

    /**
     * Opens Practice with the evaluated formula, orderName and lastExpression as extras, then
     * finishes this activity whether or not the start succeeded; a failed start is only reported
     * in a toast.
     */
    @Override
    public void onAnswerAccepted(String eformula) {
        try {

            startActivity(new Intent(getBaseContext(), Practice.class)
                    .putExtra(getString(R.string.jformula), eformula)
                    .putExtra(getString(R.string.lorder), orderName)
                    .putExtra(getString(R.string.vs), lastExpression)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG)
                    .show();
        } // end try
        finish();
    }

    @Override
    public void onProductPurchased(String expressionName, PurchaseDetails formula) {
        handleFormulaSelection(formula);
    }

    /**
     * Shows an evaluation failure in a dialog titled with the formula text. The substrings ERROR,
     * java and runtime are removed in that order first, so "java.lang.ERROR" is shown as ".lang.".
     */
    @Override
    public void onAnswerRejected(String easciistring, String formula) {

        easciistring = easciistring
                .replace("ERROR", "")
                .replace("java", "")
                .replace("runtime", "");

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(Expression.this,
                    R.style.bbrowna);
            builder.setTitle(formula);
            builder.setMessage(easciistring);
            builder.setPositiveButton(getString(R.string.ok), null);
            // The message view exists only once builder.show() has displayed the dialog; a
            // monospace font keeps column-aligned output lined up.
            TextView tv = (TextView) builder.show().findViewById(android.R.id.message);
            tv.setTypeface(Typeface.MONOSPACE);

        } catch (Exception e) {
            Toast.makeText(getBaseContext(), e.toString(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * appMode true gives level 2 and hides the ap button; false gives level 1 and leaves the
     * button as it is.
     */
    void applyPurchaseLevel(boolean appMode) {

        if (appMode)
            purchaseLevel = 2;
        else
            purchaseLevel = 1;

        if (appMode) {
            findViewById(R.id.ap).setVisibility(View.GONE);
        }

    }

    /**
     * The closed spinner shows plain item rows from the string-array resource, and the open list
     * shows single-choice rows.
     */
    ArrayAdapter createSpinnerAdapter(int resourceId) {
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter
                .createFromResource(this, resourceId,
                        android.R.layout.simple_spinner_item);

        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

        return spinnerAdapter;
    }

    /**
     * Returns a random permutation of the input: each char is boxed into a list, shuffled with
     * SecureRandom and rejoined, so the length never changes and repeated characters such as the
     * four trailing spaces of the table alphabet stay repeated.
     */
    String shuffleString(String string) {
        List<Character> characters = new ArrayList<Character>();
        for (char c : string.toCharArray()) {
            characters.add(c);
        }
        StringBuilder output = new StringBuilder("");
        // the shuffled order is the secret substitution table
        Collections.shuffle(characters, new SecureRandom());

        for (Character c : characters) {
            output.append(c);
        }
        return output.toString();
    }

    /**
     * Once billing is ready, looks up the first two ids of R.array.purchases and passes each
     * stored record to handleFormulaSelection, which ignores null records. The billingHelper null
     * check covers a construction that threw in onCreate.
     */
    @Override
    public void onBillingInitialized() {
        String[] productIds = getResources().getStringArray(
                R.array.purchases);
        for (int i = 0; i < 2; i++) {

            if (billingHelper != null) {

                PurchaseDetails j = billingHelper
                        .getPurchaseDetails(productIds[i]);
                handleFormulaSelection(j);

            }
        }

    }

    /**
     * Always reports exactly the two modes 0 and 1.
     */
    @Override
    public Integer[] getPuzzleModes() {
        return new Integer[]{0,
                1};
    }

    /**
     * Builds the LOOK dialog from R.layout.look with three spinners and two range fields prefilled
     * from string resources; the supportnumber field follows the function spinner through
     * SpinnerVisibilityListener. Any failure while building it only raises a toast.
     */
    public void showLookDialog() {
        final EditText exp = (EditText) findViewById(R.id.expressiontext);
      try {
          AlertDialog.Builder lookBuilder = new AlertDialog.Builder(Expression.this, R.style.browna);
          LayoutInflater layoutInflater = LayoutInflater.from(Expression.this);
          View view = layoutInflater.inflate(R.layout.look, null);
          Spinner findSpinner = (Spinner) view.findViewById(R.id.index);
          findSpinner.setAdapter(createSpinnerAdapter(R.array.lookindex));

          Spinner functionSpinner = (Spinner) view.findViewById(R.id.function);
          functionSpinner.setAdapter(createSpinnerAdapter(R.array.lookfunction));

          Spinner offsetSpinner = (Spinner) view.findViewById(R.id.lookoffset);
          offsetSpinner.setAdapter(createSpinnerAdapter(R.array.offsets));
          // Starts the offset spinner on its fifth entry.
          offsetSpinner.setSelection(4);

          View range = view.findViewById(R.id.erange);
          ((AppCompatEditText)range.findViewById(R.id.aarange)).setText(getString(R.string.ijkl));
          ((AppCompatEditText)range.findViewById(R.id.eerange)).setText(getString(R.string.mnop));


          final EditText supportnumber = (EditText) view.findViewById(R.id.supportnumber);
          functionSpinner
                  .setOnItemSelectedListener(new SpinnerVisibilityListener(this, supportnumber));

          lookBuilder.setView(view);
          // A placeholder listener is set so the positive button is created; the real handler is
          // attached after show().
          lookBuilder.setPositiveButton(getString(R.string.ok), new EmptyDialogClickListener(this));

          lookBuilder.setNegativeButton(getString(R.string.bcancel), null);
          AlertDialog lookDialog = lookBuilder.create();
          lookDialog.show();
          // The button exists only after show(); replacing its listener there stops AlertDialog
          // from dismissing on click, and LookCommandClickListener receives the dialog and the
          // expression field instead.
          lookDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                  .setOnClickListener(
                          new LookCommandClickListener(this, supportnumber, view, exp, lookDialog));


      }catch (Exception e){
          Toast.makeText(getBaseContext(), e.toString(),
                  Toast.LENGTH_LONG).show();
      }
    }


    /**
     * Shows the first-run hint only while no suthiram value is stored, hiding the ap button
     * meanwhile; the text slides in after a 4.5 second start offset.
     */
    void showGuideText() {

        if (!hasSavedSuthiram()) {

            findViewById(R.id.ap).setVisibility(View.GONE);

            Animation inAnim = AnimationUtils.loadAnimation(this,
                    R.anim.ounce);
            inAnim.setStartOffset(4500);
            Animation outAnim = AnimationUtils.loadAnimation(this,
                    android.R.anim.slide_out_right);
            guideSwitcher.setInAnimation(inAnim);
            guideSwitcher.setOutAnimation(outAnim);
            guideSwitcher
                    .setText("\nTouch PRACTICE & CONFIRM \nto begin with the\nexpression a+b");

        } // end major

    }

    @Override
    public void onPurchaseHistoryRestored() {
        Toast.makeText(getBaseContext(), "billing restored",
                Toast.LENGTH_LONG).show();
    }

    /**
     * Level 1 hides the bp button and feature row and adds no positive button; any other level, 0
     * and 2 included, offers bp as the positive button. The ap choice is always the negative
     * button.
     */
    public void showPurchaseDialog() {
        AlertDialog.Builder purchaseDialog = new AlertDialog.Builder(Expression.this,
                R.style.browna);
        LayoutInflater layoutInflater = LayoutInflater.from(Expression.this);
        View purchaseDialogView = layoutInflater.inflate(
                R.layout.purchasedialog, null);
        if (purchaseLevel == 1) {
            purchaseDialogView.findViewById(R.id.bpbutton).setVisibility(
                    View.GONE);
            purchaseDialogView.findViewById(R.id.bppackfeature).setVisibility(
                    View.GONE);
        } else
            purchaseDialog.setPositiveButton(getString(R.string.iap_bp),
                    new BpackDialogClickListener(this));

        purchaseDialog.setView(purchaseDialogView);

        purchaseDialog.setNegativeButton(getString(R.string.iap_ap),
                new ApackDialogClickListener(this));
        purchaseDialog.show();
    }

    /**
     * Builds the uppercase header of the substitution table: app name, device maker and model, and
     * install date with US month names. If the package lookup throws, the calendar keeps the
     * current time, so today's date is shown instead.
     */
    String buildInfoText() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM , yyyy",Locale.US);
        Calendar cal = Calendar.getInstance();
        try {
            PackageInfo pkgInfo = getPackageManager().getPackageInfo("mrs.dp.ap", 0);
            cal.setTimeInMillis(pkgInfo.firstInstallTime);
        } catch (Exception e) {

        }

        return (getString(R.string.info_appname)+"\n"+Build.MANUFACTURER+"  "+Build.MODEL+"\nINSTALLED ON "+dateFormat.format(cal.getTime())+"\nENCRYPTION DETAILS\nSubstituted Letter ---- Real Letter\n")
                .toUpperCase();
    }

    /**
     * Generates the table once and afterwards returns the stored text; a missing maraiporul value
     * reads as none, which triggers generation. Generation stores the shuffled alphabet under
     * display, the plain alphabet under actuall, and the readable text under maraiporul.
     */
    String initEncryptionTable() {

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String  maraiporul_table = sharedPref.getString("maraiporul", "none");

        if (maraiporul_table.equals("none")) {
            String pathumaiengal = "0123456789abcdefghijklmnopqrstuvwxyzAIKLMNOX+-*/%^(),    ";
            String shuffled = shuffleString(pathumaiengal);
            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putString("display", shuffled);
            // Both strings share one editor, so this commit writes display and actuall together.
            editor
                    .putString(
                            "actuall",
                            "0123456789abcdefghijklmnopqrstuvwxyzAIKLMNOX+-*/%^(),    ")
                    .commit();

            maraiporul_table = buildInfoText();
            int z = shuffled.length();
            // Each line pairs the plain character at index i with the shuffled one at the same
            // index; if shuffling put k at position 0, the first line reads 0----------k.
            for (int i = 0; i < z; i++) {
                char actual = pathumaiengal.charAt(i);
                char display = shuffled.charAt(i);
                maraiporul_table += (""
                        + actual + "----------" + display + "\n");
            }
            // Only maraiporul is pending on the editor now, so this second commit stores the
            // finished text.
            editor.putString("maraiporul", maraiporul_table).commit();

        } // end if

        return (maraiporul_table);
    }

    /**
     * Returns the first account of type com.google, or null when the device has none; onResume
     * picks its client builder from that result.
     */
    String getGoogleAccountName() {
        AccountManager am = AccountManager.get(getBaseContext());
        Account[] accounts = am.getAccountsByType("com.google");
        String name = null;
        if (accounts.length > 0) {

            name = accounts[0].name;

        } // end if

        return (name);
    }

    /**
     * A stored value of none counts as not saved, the same as a missing key.
     */
    private boolean hasSavedSuthiram() {
        return !PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                .getString("suthiram", "none")
                .equals("none");
    }


    /**
     * Asks Drive for new contents and hands the result to DriveSaveCallback; a thrown error is
     * dropped without notice.
     */
    private void requestDriveContents() {

        try {
            Drive.DriveApi.newContents(googleApiClient).setResultCallback(
                    new DriveSaveCallback(Expression.this));
        } catch (Exception ex) {

        }

    }


    /**
     * Reads the driveelithu flag, false by default; both connection callbacks act only while it is
     * false.
     */
    boolean isDriveEnabled() {
        return (PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                .getBoolean("driveelithu", false));
    }

    @Override
    public void onConnectionSuspended(int connectionSuspendedCause) {

    }


    /**
     * With driveelithu set, connecting has no further effect here.
     */
    @Override
    public void onConnected(Bundle bundle) {

        if (!isDriveEnabled()) {
            requestDriveContents();
        }

    }

    /**
     * Shows code and error only when there is a throwable and the code is not 100.
     */
    @Override
    public void onBillingError(int eCode, Throwable t) {
        if (t != null && eCode != 100) {
            try {
                Toast.makeText(getBaseContext(), eCode + t.toString(),
                        Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(getBaseContext(), ex.toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts the resolution flow with request code 9908 only when driveelithu is false, a suthiram
     * value is stored (IL is the default meaning none) and the result offers a resolution; every
     * error here is dropped.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        try {

            if (!isDriveEnabled()) {

                String suthiram = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                        .getString("suthiram", "IL");
                if (!suthiram.equals("IL")) {

                    if (result.hasResolution()) {
                        try {
                            result.startResolutionForResult(Expression.this, 9908);
                        } catch (IntentSender.SendIntentException p) {

                        }

                    }

                }

            }

        } catch (Exception ex) {

        } //end try

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Codes 9908, 9910 and 9912 are kept away from billing; any other code goes to
        // billingHelper first and reaches the superclass only when billing declines it. An
        // exception, including a null billingHelper, is swallowed.
        if (requestCode != 9908 && requestCode != 9910 && requestCode != 9912) {
            try {
                if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {

            } //end exception

        } else {

            switch (requestCode) {
                // Returning from the Drive resolution needs no action.
                case 9908:
                    break;


            }// end switch
        }

    }//end method activityresult


    /**
     * Finishes first, then goes to Virupangal when started with fromvirupangal true, otherwise to
     * the home screen.
     */
    @Override
    public void onBackPressed() {

        finish();
        if (getIntent().getBooleanExtra("fromvirupangal", false)) {
            startActivity(new Intent(getBaseContext(), Virupangal.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Intent i = new Intent(Intent.ACTION_MAIN)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is added, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.expression);

        try {
            // Construction may throw; billingHelper then stays null, which onBillingInitialized
            // and onDestroy check.
            billingHelper = new BillingHelper(
                    getBaseContext(), Matrix.stringFromJNIval("a+b", "dd",
                    "none"), this);
        } catch (Exception ex) {

            Toast.makeText(getBaseContext(), ex.toString(),
                    Toast.LENGTH_SHORT).show();

        }

        Button apackButton = (Button) findViewById(R.id.ap);
        apackButton.setOnClickListener(new ExpressionClickListener(this));


        // Status bar colouring exists from API 21 and needs the system bar background flag.
        if ( android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.sbc));

        } // end lollipop

        guideSwitcher = (TextSwitcher) findViewById(R.id.guideexp);
        guideSwitcher.setFactory(new TextViewFactory(this));
        // Called for its side effect of generating and storing the table on first run; the
        // returned text is not used here.
        initEncryptionTable();


    } //end method oncreate


    @Override
    public void onDestroy() {
        if (billingHelper != null)
            billingHelper.release();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        isPaused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The client is built once per activity instance, bound to the device's first Google
        // account when there is one, and connected again on every resume.
        if (googleApiClient == null) {
            String accountName1 = getGoogleAccountName();
            if (accountName1 == null) {
                googleApiClient = new GoogleApiClient.Builder(Expression.this)
                        .addApi(Drive.API).addScope(Drive.SCOPE_FILE)
                        .addConnectionCallbacks(Expression.this)
                        .addOnConnectionFailedListener(Expression.this).build();

            } else {
                googleApiClient = new GoogleApiClient.Builder(Expression.this)
                        .addApi(Drive.API).addScope(Drive.SCOPE_FILE)
                        .setAccountName(accountName1)
                        .addConnectionCallbacks(Expression.this)
                        .addOnConnectionFailedListener(Expression.this).build();

            }
        } // end if

        // onPause disconnected the client, so a resume ends the pause and connects it again.
        isPaused = false;
        if (!isPaused) {
            googleApiClient.connect();
        } //end if

    } //end method onResume

    @Override
    protected void onStart() {
        super.onStart();

        String[] exparray = getResources().getStringArray(
                R.array.Expressions);
        // The index extra, 0 when absent, must lie within R.array.Expressions.
        int index = getIntent().getIntExtra("index", 0);
        EditText texp = (EditText) findViewById(R.id.expressiontext);
        String exp = exparray[index];

        texp.setText(exp);

        try {
            overridePendingTransition(R.anim.ullae,
                    R.anim.velliae);

            showGuideText();

        } catch (Exception ex) {

        }


    } //end method onstart

    /**
     * The exact text LOOK opens the LOOK dialog instead of being evaluated. Otherwise Matrix
     * evaluates the text with selectedFormula; any result containing ERROR goes to
     * onAnswerRejected, titled with the formula label and the typed text, and any other result
     * goes to onAnswerAccepted.
     */
    public void validateexpression(View targetView) {
        EditText exp = (EditText) findViewById(R.id.expressiontext);
        Matrix matrix = (Matrix) getFragmentManager().findFragmentById(R.id.fragment_place);

        lastExpression = exp.getText().toString();

        if (lastExpression.equals("LOOK")) {

            showLookDialog();

        } else {
            String eformula = matrix.evaluateFormula(exp
                    .getText().toString(), selectedFormula);

            if (eformula.contains("ERROR")) {
                onAnswerRejected(eformula,
                        getString(R.string.formula)
                                + " "
                                + exp.getText()
                                .toString());
            } else {
                onAnswerAccepted(eformula);
                // The count rises after onAnswerAccepted has already called finish().
                practiceCount++;
            }

        } // end if

    } // end method validateexpression


} // end major
