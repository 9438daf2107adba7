/*
 * View click handler that asks the held Expression to show its purchase dialog.
 */
package com.galretro.dynamicpin;

import android.view.View;

 class ExpressionClickListener implements View.OnClickListener {
    final Expression expression;

    ExpressionClickListener(Expression expression){
        this.expression=expression;

    }
        @Override
        public void onClick(View v) {
            expression.showPurchaseDialog();

        }
    };
