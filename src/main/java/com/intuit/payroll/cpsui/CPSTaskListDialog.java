/*
 * Shows a checklist of tasks that a Control supplies and sends clicks back to that Control to
 * start a task, finish, or stop for now. setControl must run before refresh, which throws if there
 * is no control or no tasks. refresh picks the navigation buttons from the first enabled task that
 * is not done, then builds the HTML table. Building the table also refills the shared links list,
 * and getActionIterator combines that list with the base class actions. With sequential order
 * enforced, a pending task after that first pending one gets no link.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metaui.Image;
import com.intuit.payroll.metaui.InternalLink;
import com.intuit.payroll.metaui.InternalNonSubmitLink;
import com.intuit.payroll.metaui.SubmitButton;
import com.intuit.payroll.metaui.Text;
import com.intuit.payroll.metautil.Command;
import com.intuit.payroll.metautil.IteratorCombiner;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CPSTaskListDialog extends CPSDialogBase {
	
	/**
	 * Supplies task data by zero-based index, from 0 up to getNumTasks() minus 1, and receives the
	 * start, done and finish-later actions.
	 */
	public interface Control {
		int getNumTasks();
		Object getTaskLabel(int index);
		boolean isTaskEnabled(int index);
		boolean isTaskDone(int index);
		void startTask(int index);
		void done();
		void finishLater();
	}
	
	/**
	 * These images are static, so every dialog instance shares them, and getTaskItemHeader sets
	 * their fly-over text in place.
	 */
	private static final Image doneImg = new Image(CPSDataModel.getHTMLImageSrcBase() + "cps_tli_done.gif");
	public static final Image nextImg = new Image(CPSDataModel.getHTMLImageSrcBase() + "cps_tli_next.gif");
	private static final Image squareBulletImg = new Image(CPSDataModel.getHTMLImageSrcBase() + "cps_tli_bullet.gif");
	
	private final SubmitButton btnContinue = new SubmitButton("Continue", true);
	private final SubmitButton btnDone = new SubmitButton("Done", true);
	private final SubmitButton btnLeave = new SubmitButton("Finish Later");
	
	private Control control;
	
	/**
	 * Holds the task links built during the last refresh. getActionIterator exposes them, so
	 * clicks on them can reach cmdStartTask.
	 */
	private List links = new LinkedList();
	/**
	 * When true, each row shows a one-based number in place of the square bullet image.
	 */
	public boolean isNumbered = false;
	private boolean enforceSequential = false;
	
	public CPSTaskListDialog(CPSDataModel dataModel, String dialogID) {
		super(dataModel, dialogID);
		
		btnDone.setCommandOnClick(cmdDone);
		btnLeave.setCommandOnClick(cmdLeave);
		btnContinue.setCommandOnClick(cmdContinue);
	}
	
	public void setControl(Control controlArg) {
		this.control = controlArg;
	}
	
	public void setEnforceSequentialTaskOrder(boolean enforce) {
		enforceSequential = enforce;
	}
	
	/**
	 * Starts the first enabled task that is not done. Nothing happens when getNextToDoTaskIndex
	 * returns -1.
	 */
	private Command cmdContinue = new Command() {
		public void execute(Object ignored) {
			int index = getNextToDoTaskIndex();
			if (index >= 0 && index < control.getNumTasks()) {
				control.startTask(index);
			}
		}
	};

	private Command cmdDone = new Command() {
		public void execute(Object ignored) {
			control.done();
		}
	};

	private Command cmdLeave = new Command() {
		public void execute(Object ignored) {
			control.finishLater();
		}
	};

	private Command cmdStartTask = new Command() {
		public void execute(Object arg) {
			// Parses the argument's text as a task index. Text that is not a number throws
			// NumberFormatException, and an index outside the task range is ignored.
			int i = new Integer(arg.toString()).intValue();
			if (i >= 0 && i < control.getNumTasks()) {
				control.startTask(i);
			}
		}
	};
	
	/**
	 * Scans from index 0 and returns the first task that is enabled and not done, or -1 if there
	 * is none. For example, with task 0 done, task 1 disabled and task 2 pending, it returns 2.
	 */
	private int getNextToDoTaskIndex() {
		int i;
		for (i = 0; i < control.getNumTasks(); i++) {
			if (control.isTaskEnabled(i) && ! control.isTaskDone(i)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Without any links it returns the base actions alone, so a dialog with no linkable tasks adds
	 * nothing to them.
	 */
	public Iterator getActionIterator() {
		return links.isEmpty() ? super.getActionIterator() : new IteratorCombiner(links.iterator(), super.getActionIterator());
	}
	
	public void refresh() {
		int nextToDoTaskIndex;
		
		if (control == null) {
			throw new RuntimeException("Control for CPSTaskListDialog is missing.");
		}
		if (control.getNumTasks() == 0) {
			throw new RuntimeException("Number of tasks should be > 0.");
		}
		// The link builders append to this list, so clearing it first keeps links from an earlier
		// refresh out of getActionIterator.
		links.clear();
		removeNavigationButtons();
		nextToDoTaskIndex = getNextToDoTaskIndex();
		// If every enabled task is done, only Done is offered. Otherwise Finish Later and Continue
		// are offered.
		if (nextToDoTaskIndex < 0) {
			addNavigationButton(btnDone);
		}
		else {
			addNavigationButton(btnLeave);
			addNavigationButton(btnContinue);
		}
		setMainPrintable(getTaskListProxy(nextToDoTaskIndex));
	}
	
	/**
	 * A disabled task is never linked. A done task is always linked. A pending task is linked
	 * unless sequential order is on and a pending task comes before it. For example, with the next
	 * task at 2, task 4 is left unlinked.
	 */
	private boolean shouldLinkTask(int taskIndex) {
		if (!control.isTaskEnabled(taskIndex)) {
			return false;
		}
		
		boolean shouldLink = true;
		
		if (!control.isTaskDone(taskIndex)) {
			int nextTaskIndex = getNextToDoTaskIndex();
			if (enforceSequential && nextTaskIndex >= 0 && taskIndex > nextTaskIndex) {
				shouldLink = false;
			}
		}
		return shouldLink;
	}
		
	/**
	 * Builds one row per task: a status image or link, then the bullet, then the label or its
	 * link. These calls fill the links list as a side effect.
	 */
	private Object getTaskListProxy(int nextToDoTaskIndex) {
		StringBuffer sb;
		int i;

		sb = new StringBuffer();
		sb.append("<TABLE CELLSPACING=0 CLASS=\"taskList\">");
		for (i = 0; i < control.getNumTasks(); i++) {
			sb.append("<TR>");
			sb.append("<td CLASS=cpsTaskHeader align=center>");
			sb.append(HtmlPrinter.toHtmlString(getTaskItemHeader(i, nextToDoTaskIndex)));
			sb.append("</td><td CLASS=cpsTaskHeader align=right>");
			sb.append(getTaskItemHeaderBullet(i, nextToDoTaskIndex));
			sb.append("</td>");
			sb.append("<TD ALIGN=LEFT>");
			sb.append(HtmlPrinter.toHtmlString(getTaskRef(i)));
			sb.append("</TD>");
			sb.append("</TR>");
		}
		sb.append("</TABLE>");
		return new HardcodedHtml(sb.toString());
	}

	/**
	 * The task at nextToDoTaskIndex gets the active bullet style. The displayed number is the
	 * index plus one, so index 0 shows "1".
	 */
	private Object getTaskItemHeaderBullet(int taskIndex, int nextToDoTaskIndex) {
		if (isNumbered) {
			if (taskIndex != nextToDoTaskIndex) {
				return getNumberedBullet(false, taskIndex + 1);
			} else {
				return getNumberedBullet(true, taskIndex + 1);
			}
		} else {
			return HtmlPrinter.toHtmlString(squareBulletImg);
		}
	}

	static Object getNumberedBullet(boolean active, int n) {
		if (active) {
			return "<DIV UNSELECTABLE=ON CLASS=cpsTaskListBulletActive>" + n + "</DIV>";
		} else {
			return "<DIV UNSELECTABLE=ON CLASS=cpsTaskListBullet>" + n + "</DIV>";
		}
	}
	/**
	 * A done task shows the done image, and the next pending task shows the next image in its
	 * place. Any other task shows a blank space. The image becomes a link only when shouldLinkTask
	 * allows it.
	 */
	private Object getTaskItemHeader(int taskIndex, int nextToDoTaskIndex) {
		Image img, selectedImg;
		
		img = control.isTaskDone(taskIndex) ? doneImg : null; 
		if (taskIndex == nextToDoTaskIndex) {
			img = nextImg;
		}
		
		if (img == null) {
			return Text.BLANK_SPACE;
		}

		if (!shouldLinkTask(taskIndex)) {
			img.setFlyOverText("This task is disabled.");
			return img ;
		}
		
		Object label = control.getTaskLabel(taskIndex);
		img.setFlyOverText(label);
		selectedImg = img;
		InternalLink link = new InternalNonSubmitLink(selectedImg, new Integer(taskIndex).toString());
		link.setFlyOverText(label);
		link.setNormalStyleClass("taskHeaderLink");
		link.setCommandOnClick(cmdStartTask);
		links.add(link);
		return link;
	}
	
	/**
	 * Returns the plain label for an unlinked task. A linked task that is done gets the
	 * taskListItemDone style.
	 */
	private Object getTaskRef(int taskIndex) {
		Object label = control.getTaskLabel(taskIndex);
		if (!shouldLinkTask(taskIndex)) {
			return label;
		}
		
		InternalLink link = new InternalNonSubmitLink(label, new Integer(taskIndex).toString());
		if (control.isTaskDone(taskIndex)) {
			link.setNormalStyleClass("taskListItemDone");
		}
		link.setCommandOnClick(cmdStartTask);
		links.add(link);
		return link;
	}
}
