package com.intuit.payroll.metareport;

// TabularReports never interpret 'zoom' actions themselves, they forward them up to the app listening.
public interface ZoomListener {
    /**
     * rec is the Reportable whose cell was clicked.
     */
    public void zoomPerformed(Object rec);
}
