/*
 * Writes a three-row HTML table fragment that shows setup progress as numbered bullets joined by
 * lines, taking the task count and the active index from a Control callback. The first row has one
 * bullet cell per task spanning all three rows, with 4-pixel spacers between them. The second row
 * draws the connecting lines, solid before the active task and dotted after it, and the third adds
 * 4-pixel spacers. Every row reuses one shared transparent image whose height is reset before that
 * row is written.
 */
package com.intuit.payroll.cpsui;

import com.intuit.payroll.cpsdata.CPSDataModel;
import com.intuit.payroll.metaui.HtmlPrintable;
import com.intuit.payroll.metaui.HtmlPrinter;
import com.intuit.payroll.metaui.Image;

import java.io.PrintWriter;

public class CPSProgressIndicator
			implements HtmlPrintable
{
	public boolean printHtml(PrintWriter out)
	{
		final String USE_DOTTED_BG = "<td style=\"background:url(../cpsimages/cps_dottedline.gif)\" UNSELECTABLE=ON>";
		final String USE_SOLID_BG = "<td bgcolor=#E1E1E1 UNSELECTABLE=ON>";
		int numTasks = control.getNumTasks();
		// With no tasks nothing is written, and false reports this.
		if (numTasks == 0 )
			return false;
		int activeTask = control.getActiveTaskIndex();

		int nSpaceHeight;
		// row of numbered bullets with spacers between them
		out.println("<TR UNSELECTABLE=ON>");
		nSpaceHeight = 4;
		onePixelImage.setHeight("" + nSpaceHeight);
		for(int i = 0; i < numTasks; i++)
		{
			out.print("<td rowspan=3 width=1 UNSELECTABLE=ON>");
			out.print(CPSTaskListDialog.getNumberedBullet(i == activeTask, i + 1));
			out.print("</TD>\n");
			// Spacers go only between bullets, giving numTasks-1 cells that line up with the
			// numTasks-1 cells of the next two rows, because each bullet cell spans all three.
			if(i < numTasks - 1)
			{
				out.print("<TD UNSELECTABLE=ON>");
				HtmlPrinter.printObjectTo(onePixelImage, out);
				out.print("</TD>\n");
			}
		}

		// connecting lines: solid before the active task, dotted after
		out.print("</TR>\n<TR UNSELECTABLE=ON>");
		nSpaceHeight = 2;
		onePixelImage.setHeight(""+nSpaceHeight);
		for(int i = 0; i < numTasks - 1; i++)
		{
			// Example: with 4 tasks and activeTask 2, segments 0 and 1 are solid and segment 2 is
			// dotted.
			out.print(i < activeTask ? USE_SOLID_BG : USE_DOTTED_BG);
			HtmlPrinter.printObjectTo(onePixelImage, out);
			out.print("</TD>\n");
		}

		out.print("</TR>\n<TR UNSELECTABLE=ON>");
		nSpaceHeight = 4;
		onePixelImage.setHeight("" + nSpaceHeight);
		for(int i = 0; i < numTasks - 1; i++)
		{
			out.print("<td UNSELECTABLE=ON>");
			HtmlPrinter.printObjectTo(onePixelImage, out);
			out.print("</TD>\n");
		}
		out.print("</TR>\n");
		return true;
	}

	public CPSProgressIndicator(Control control)
	{
		this.control = control;
	}



	public static interface Control
	{
		public abstract int getNumTasks();
		public abstract Object getTaskProgressLabel(int idx);
		public boolean isTaskDone(int idx);
		public int getActiveTaskIndex();
	};
	private Control control;
	private static final Image onePixelImage = new Image(CPSDataModel.getHTMLImageSrcBase() + "onetransparentpixel.gif");

}
