/*
 * Holds the data source, data model and app handler for one run of the app, with the handler
 * driving an interview group chosen by the startup mode name. The name is matched
 * case-insensitively against the list in QBCPSStartupModes. In debug mode the chosen group is
 * wrapped in a tabbed debug group; otherwise, when profiling is allowed, it is wrapped in a
 * profiling group.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.metaapp.AppHandler;
import com.intuit.payroll.metaapp.MetaDataAppState;
import com.intuit.payroll.metadata.DataModel;
import com.intuit.payroll.metadata.DataSource;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.InterviewGroupAppHandler;
import com.intuit.payroll.metatest.Profiler;
import com.intuit.payroll.metautil.Debug;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;

public class QBCPSAppState implements MetaDataAppState {
    private AppHandler appHandler;
    private DataSource dataSource;
    private DataModel dataModel;

    public QBCPSAppState(String startupMode, 
                         DataSource dataSource,
                         QBDataModel dataModel) {
        // The interview group is chosen from the constructor arguments alone, not from this
        // object's fields.
        appHandler = new InterviewGroupAppHandler(this, getInterviewGroup(dataModel, startupMode));
        this.dataSource = dataSource;
        this.dataModel = dataModel;
    }

    public AppHandler getAppHandler() {
        return appHandler;
    }
 
    public DataSource getDataSource() {
        return dataSource;
    }
 
    public DataModel getDataModel() {
        return dataModel;
    }

    private InterviewGroup getInterviewGroup(QBDataModel dataModel, 
                                             String startupMode) {
        // A null mode is rejected up front; a name that matches nothing falls through to the
        // unknown-mode error below.
        if (startupMode == null)
            throw new RuntimeException("Startup mode not given");

        InterviewGroup appIntrv = null;
        QBCPSStartupModes qbcpsStartupModes = new QBCPSStartupModes();
        
        // Linear scan in list order; the first mode whose name matches ignoring case wins, so
        // "LaunchPad" selects the launchpad mode.
        for (int idx = 0; idx < qbcpsStartupModes.getStartupModes().length; idx++) {
            if (startupMode.equalsIgnoreCase(qbcpsStartupModes.getStartupModes()[idx].getModeName())) {
                appIntrv = qbcpsStartupModes.getStartupModes()[idx].getInterviewGroup(dataModel);
                break;
            }
        }

        if (appIntrv == null)
            throw new RuntimeException("Unknown startup mode");

        // Debug takes priority: when debug mode and profiling both apply, only the debug wrapper
        // is used.
        if (Debug.isDebugMode()) {
            appIntrv = new QBCPSDebugInterviewGroup(dataModel, appIntrv);
        } else if (Profiler.isProfilingAllowed()) {
            appIntrv = new QBCPSProfilingInterviewGroup(dataModel, appIntrv);
        }

        return appIntrv;
    }
    
    public static boolean selfTest(TestPrintWriter writer)
    {
        writer.println("This Test does nothing");
        return true;
    }
}
