package com.intuit.payroll.metaapp;

/**
 * 
 * Provides page-flow services, such as "working" messages with or without progress indicator.
 * There may be different implementations of this depending on target browser.
 * 
 * 
 */
public interface AppFlowProvider {
    /**
     * Expected use is show, any number of updates, then hide.
     */
    public interface WorkingMessage {
        public void showWorkingMessage(String title, String message);
        /**
         * Percentages are plain ints; no range is enforced at this level.
         */
        public void updatePercentageAndText(int percentage,
            String message);
        public void updatePercentage(int percentage);
        public void hideWorkingMessage();
        public void showWorkingMessageWithoutPercentage(
            String title);
    }
    public WorkingMessage getWorkingMessage();
}
