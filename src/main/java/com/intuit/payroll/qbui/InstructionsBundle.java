/*
 * Exposes VerifyDialogResource's instructions table as a ListResourceBundle, so dialog body texts
 * can be looked up by dialog key.
 */
package com.intuit.payroll.qbui;

import java.util.ListResourceBundle;

class InstructionsBundle extends ListResourceBundle {
    private final VerifyDialogResource owner;
    InstructionsBundle(VerifyDialogResource def) {this.owner = def;}
    protected  Object[][] getContents() {
        return VerifyDialogResource.instructions;
       }
}
