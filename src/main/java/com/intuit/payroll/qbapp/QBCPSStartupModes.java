/*
 * Maps startup mode names to the interview groups they launch: each StartUpMode pairs a lowercase
 * name with a factory that builds a new group from the data model. QBCPSAppState scans
 * getStartupModes, compares names ignoring case and calls the factory of the first match. Each
 * instance holds its own mode objects and its own array.
 */
package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.SetupCommonPayItems;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.qbdata.QBCompany;
import com.intuit.payroll.qbdata.QBDataModel;

/**
 * Produces interview for each startup mode.
 */
public class QBCPSStartupModes {

    /**
     * Callers match getModeName ignoring case and call getInterviewGroup only for the mode that
     * matched.
     */
    public interface StartUpMode{
       public String getModeName();
       public InterviewGroup getInterviewGroup(QBDataModel dataModel);
    }

    private final StartUpMode efpNextSteps = new StartUpMode() {
        public String getModeName() {
                return "efpnextsteps";
        }
        public InterviewGroup getInterviewGroup(QBDataModel model) {
            // Passes true here; the debug task list builds the same interview with the
            // one-argument constructor.
            return new EFPNextStepsInterview(model,true);
        }
    };
    private final StartUpMode fastnontaxpitemsetup = new StartUpMode() {
        public String getModeName() {
                return "fastnontaxpitemsetup";
        }
        
        public InterviewGroup getInterviewGroup(QBDataModel model) {
            // Passes null and false, unlike QBCompanySetup, which uses the one-argument
            // constructor.
            return new SetupCommonPayItems(model.getCompany(), null, false);
        }
    };
    
    private final StartUpMode payoptionselect = new StartUpMode() {
        public String getModeName() {
                return "payoptionselect";
        }
        public InterviewGroup getInterviewGroup(QBDataModel model) {
            return new ServiceChangeMain((QBCompany)model.getCompany());
        }
    };
    
    private final StartUpMode launchpad = new StartUpMode()
    {  
        public String getModeName() { return "launchpad"; }
        public InterviewGroup getInterviewGroup(QBDataModel model) 
        {
            return new LaunchPad(model);
        }
    };
    
    private final StartUpMode paycheckup = new StartUpMode()
    {  
        public String getModeName() { return "paycheckup"; }
        public InterviewGroup getInterviewGroup(QBDataModel model) 
        {
            return new WageAndTaxVerification(model);
        }
    };
    
    private final StartUpMode optverif = new StartUpMode()
    {  
        public String getModeName() { return "optverif"; }
        public InterviewGroup getInterviewGroup(QBDataModel model) {
            return new PayrollCheckupChoiceInterview(model);
        }
    };
        
    /**
     * A mode is found only if it is listed here; list order decides which mode wins if two names
     * are equal ignoring case.
     */
    private final StartUpMode[] startupModes = new StartUpMode[] {
                    efpNextSteps,
                    fastnontaxpitemsetup,
                    payoptionselect,
                    launchpad,
                    paycheckup,
                    optverif
    };
    
    /**
     * Returns the internal array itself, so a caller that changes an element alters this
     * instance's list.
     */
    public final StartUpMode[] getStartupModes() {
        return startupModes;
    }
    
}
