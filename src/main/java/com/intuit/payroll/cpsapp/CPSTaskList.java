package com.intuit.payroll.cpsapp;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.cpsui.CPSTaskListDialog;
import com.intuit.payroll.metaapp.ActionRegistry;
import com.intuit.payroll.metainterview.InterviewExitPrintable;
import com.intuit.payroll.metainterview.InterviewGroup;
import com.intuit.payroll.metainterview.LaunchInterviewCommand;
import com.intuit.payroll.metainterview.SimpleTask;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Overview task that lists tasks in a CPSTaskListDialog and runs the selected one through
 * cmdGoToTask. taskLabels and tasks are parallel lists: index i of one belongs to index i of the
 * other.
 */
public class CPSTaskList extends SimpleTask implements CPSTaskListDialog.Control {
    /**
     * Command used to navigate to a particular task item in the list.
     */
    private LaunchInterviewCommand cmdGoToTask = new LaunchInterviewCommand() {
        protected InterviewGroup getInterviewToRun(Object argument) {
            // The argument is the index as a decimal string, the form startTask builds; a
            // non-numeric string throws NumberFormatException.
            int index = new Integer((String) argument);
            if (isValidTaskIndex(index)) {
                currentTaskIndex = index;
                return getTaskAtIndex(index);
            }
            else {
                return null;
            }
        }

        protected void onLeavingInterview(InterviewExitPrintable exitObj) {
            // -1 means no task is running; removeAllTasks depends on this reset.
            currentTaskIndex = -1;
        }
    };

    /**
     * Dialog displaying the list of tasks.
     */
    private CPSTaskListDialog dialog;

    /**
     * Index of the task currently being worked on.
     */
    int currentTaskIndex = -1;

    /**
     * Labels for the items in the list.
     */
    private List/*<Object>*/ taskLabels = new LinkedList();

    /**
     * List of interviews, one for each selectable task item.
     */
    private List/*<InterviewGroup>*/ tasks = new LinkedList();

    /**
     * Flag indicating that we should leave the overview page and return to the app flow.
     */
    private boolean leaving = false;

    /**
     * Constructor.
     *
     * @param dialog The dialog allowing the user to select a task.
     */
    public CPSTaskList(CPSTaskListDialog dialog) {
        this.dialog = dialog;
        dialog.setControl(this);
    }

    public CPSTaskList(CPSDataModel dataModel, String templateName, boolean enforceSequentialTaskOrder) {
        this(new CPSTaskListDialog(dataModel, templateName));
        getTaskListDialog().setEnforceSequentialTaskOrder(enforceSequentialTaskOrder);
    }

    public CPSTaskList(CPSDataModel dataModel, String templateName, boolean enforceSequentialTaskOrder,
            String[] resourceKeys, InterviewGroup[] tasks) {
        this(dataModel, templateName, enforceSequentialTaskOrder);
        initTasks(resourceKeys, tasks);
    }

    /**
     * Returns the CPSTaskListDialog object for this list.
     */
    protected final CPSTaskListDialog getTaskListDialog() {
        return dialog;
    }

    /**
     * Returns the number of items in the list.
     */
    public final int getNumTasks() {
        return tasks.size();
    }

    /**
     * Returns the resource key for the label of the task at taskIndex.
     *
     * @param taskIndex   Index of the task whose label we want.
     * @return            The Resources key.
     */
    public final Object getTaskLabel(int taskIndex) {
        // An invalid index throws IndexOutOfBoundsException from the list.
        return taskLabels.get(taskIndex);
    }

    /**
     * Returns true if the user can select task taskIndex.
     */
    public final boolean isTaskEnabled(int taskIndex) {
        // taskIndex must be valid: getTaskAtIndex returns null otherwise, and this call then
        // throws NullPointerException. The same holds for isTaskDone.
        return getTaskAtIndex(taskIndex).isEnabled();
    }

    /**
     * Returns true if task taskIndex is completed.
     */
    public final boolean isTaskDone(int taskIndex) {
        return getTaskAtIndex(taskIndex).isDone();
    }

    /**
     * Starts task at index taskIndex.
     *
     * @param taskIndex   Index of the task to start.
     */
    public final void startTask(int taskIndex) {
        // The index is passed as a string because that is what getInterviewToRun parses.
        cmdGoToTask.execute(new Integer(taskIndex).toString());
    }

    /**
     * Finished. Task list overview dialog will exit when this next dialog element is returned.
     */
    public void done() {
        // done and finishLater both only set the flag; whether the exit is FINISHED or CANCELED is
        // decided by isDone in nextDialogElement.
        leaving = true;
    }

    /**
     * Leave now and finish later. Task list overview dialog will exit when this next dialog element is returned.
     */
    public void finishLater() {
        leaving = true;
    }

    private void initTasks(String[] resourceKeys, InterviewGroup[] tasks) {
        // Labels and tasks must pair one to one; a length mismatch is rejected before any task is
        // added.
        if (resourceKeys.length != tasks.length) {
            throw new RuntimeException("Mismatched number of task labels and number of task items.");
        }

        for (int i = 0; i < tasks.length; i++) {
            addTask(resourceKeys[i], tasks[i]);
        }
    }

    /**
     * Adds a new task item to show on the overview page. Typically called in the class' constructor.
     *
     * @param resourceKey Resource key for the label associated with this item.
     * @param task An interview.
     */
    public final void addTask(Object resourceKey, InterviewGroup task) {
        // Both lists grow together to keep their indexes aligned.
        taskLabels.add(resourceKey);
        tasks.add(task);
    }

    /**
     * Removes all task items.
     */
    public final void removeAllTasks() {
        // Clearing while a task runs would leave currentTaskIndex pointing past the end of the
        // list.
        if (currentTaskIndex < 0) {
            taskLabels.clear();
            tasks.clear();
        }
        else {
            throw new RuntimeException("Cannot remove tasks when a task is running.");
        }
    }

    /**
     * Returns true if taskIndex is a valid index.
     */
    public final boolean isValidTaskIndex(int taskIndex) {
        return taskIndex >= 0 && taskIndex < tasks.size();
    }

    /**
     * Returns the index of the task item currently being worked on.
     */
    public final int getCurrentTaskIndex() {
        return currentTaskIndex;
    }

    /**
     * Returns the InterviewGroup at the currently selected task index.
     *
     * @return The current task interview or null if no task is currently selected.
     */
    public final InterviewGroup getCurrentTask() {
        if (isValidTaskIndex(currentTaskIndex)) {
            return (InterviewGroup) tasks.get(currentTaskIndex);
        }
        else {
            return null;
        }
    }

    /**
     * Returns the task item at the specified index.
     *
     * @return An interview object to run to complete the task or null if the index is invalid.
     */
    public final InterviewGroup getTaskAtIndex(int index) {
        if (isValidTaskIndex(index)) {
            return (InterviewGroup) tasks.get(index);
        }
        else {
            return null;
        }
    }

    public Object nextDialogElement(ActionRegistry actions) {
        // A running task's dialog takes precedence; the overview answers only when the command has
        // nothing to show.
        Object result = cmdGoToTask.getNextInterviewDialog(actions);
        if (result != null) {
            return result;
        }

        if (leaving) {
            // Reset so that re-entering this list shows the overview again instead of exiting at
            // once.
            leaving = false;
            actions.unregisterActions(dialog);
            if (isDone()) {
                return InterviewExitPrintable.FINISHED;
            }
            else {
                return InterviewExitPrintable.CANCELED;
            }
        }
        else {
            // Refresh comes before registration so the registered actions match the current dialog
            // contents.
            dialog.refresh();
            actions.registerActions(dialog);
            return dialog;
        }
    }

    /**
     * Disabled tasks are ignored, so an empty list, or one whose tasks are all disabled, counts as
     * done.
     */
    public boolean isDone() {
        Iterator/*<InterviewGroup>*/ taskIter = tasks.iterator();
        while (taskIter.hasNext()) {
            InterviewGroup curInterviewTask = (InterviewGroup) taskIter.next();
            if (curInterviewTask.isEnabled() && !curInterviewTask.isDone()) {
                return false;
            }
        }

        return true;
    }
}
