package com.intuit.payroll.qbapp;

import com.intuit.payroll.cpsapp.CPSSingleDialogInterview;
import com.intuit.payroll.cpsdata.CPDataSource;
import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsui.CPSDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metautil.TestPrintWriter;
import com.intuit.payroll.qbdata.QBDataModel;

/************************************************************
 * InterviewGroup uses a UI Element to determine visibility.
 * The element doesn't disappear right away, but should be gone
 * after calling isDone().  This utility class handles the fact
 * that hide/show are not synchronous, ie the hide will finish
 * at some future time not exactly when the hide() method returns.
 * 
 * GOTCHA: the terminating condition isn't tested on the same run through 
 * the interview that causes it to be met.  This is to insure that the 
 * isDone() method doesn't show/hide the wrong way in mid-interview.
 * The consequence to the client is that the interview ends on the subsequent
 * nextDialogElement call (after the undesired return value).
 *  
 */
public abstract class QBUIElementInterviewGroup extends CPSSingleDialogInterview {
    boolean leaving = false;
    boolean done = false;
    boolean entered = false;

    /** Disables the cancel and back buttons of the dialog.
     */
    QBUIElementInterviewGroup(CPSDataModel data, String helpContextID) {
        super(data, helpContextID);
        getDialog().enableCancelButton(false);
        getDialog().enableBackButton(false);
    }

    /**
     * Returns null once done. If the element cannot be shown, an asynchronous leave is started and
     * null is returned without showing the dialog.
     */
    public Object nextDialogElement(ActionRegistry registry) {
        if (_isDone())
            return null;

        while (!entered)
            enter(false);

        if (!showUIElement()) {
            this.leave(true);
            return null;
        }
        return super.nextDialogElement(registry);
    }

    /**
     * Continue asks the element to hide right away rather than waiting for it to disappear.
     */
    public void forward(CPSDialog dialog) {
        this.leave(false);
    }

    abstract boolean showUIElement();

    abstract boolean hideUIElement();

    // false once the element is gone, which may happen after hide() returns
    abstract boolean isVisible();

    /**
     * A pending leave is retried on every check, because hiding may finish only after
     * hideUIElement() returns. done stays false until the element is reported gone.
     */
    public boolean _isDone() {
        if (leaving)
            leave(true);
        return done;
    }

    public boolean isDone() {
        return _isDone();
    }

    public void enter(boolean redisplay) {
        super.enter(redisplay);
        CPDataSource dataSource = (CPDataSource) ((QBDataModel) getDataModel()).getDataSource();
        // The model is saved before the payroll feature lock is released. leave(boolean) loads it
        // back only after the lock is reacquired.
        dataSource.save(getDataModel());

        /* release PFL but don't reacquire PFL until the user has actually exited */
        dataSource.getPayrollFeatureLock().setLockAcquisitionAllowed(false);

        if (dataSource.getPayrollFeatureLock().releaseLock()) {
            leaving = false;
            done = false;
            entered = true;
        }

    }

    /**
     * The asynchronous leave runs before super.leave(). If the element is still visible, leaving
     * stays true and the rest completes from a later _isDone().
     */
    public void leave() {
        this.leave(true); // always behave asynchronously
        super.leave();
    }

    /** Runs after data is restored to this class but before entered is set to false.
      * Derivations should override this method 
      * rather than leave() so they properly release their members
      */
    protected void onAfterDataRestore() {
    }

    /**
     * async only checks whether the element is already gone, while a synchronous leave asks it to
     * hide. Only on success are lock acquisition re-enabled, the lock taken, data reloaded and the
     * hook run. Failure to lock or load throws with done already true and leaving still true.
     */
    public void leave(boolean async) {
        // Set first so that a leave which cannot finish now is retried from _isDone().
        leaving = true;
        if ((async && !isVisible()) || (!async && hideUIElement())) {
            done = true;
            CPDataSource dataSource = (CPDataSource) ((QBDataModel) getDataModel()).getDataSource();

            /* don't reenable PFL (reacquiring) until we've exited ourselves */
            dataSource.getPayrollFeatureLock().setLockAcquisitionAllowed(true);

            boolean locked = dataSource.getPayrollFeatureLock().acquireLock();
            if (!locked)
                throw new RuntimeException("Unable to acquire lock");

            if (!dataSource.load(getDataModel()))
                throw new RuntimeException("Unable to load data");

            onAfterDataRestore();

            // Cleared last so a later enter starts from a fresh state.
            leaving = false;
            entered = false;
        }
    }

    public static boolean selfTest(TestPrintWriter out) {
        out.println("This Test does nothing");
return true;}
}
