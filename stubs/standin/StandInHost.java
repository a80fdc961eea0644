/*
 * STAND-IN for the host desktop accounting program (not rebuilt here). It receives the program's
 * "qbw:" commands and host windows as lines of an event log, and answers the host's questions
 * (reconciler, verification, tax table, the company's services) from a plain key=value file.
 */
package standin;

import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.EnumValue;
import com.intuit.payroll.qbdata.QBReconciler;
import com.intuit.payroll.qbdata.QBVerification;
import com.intuit.payroll.qbdata.SendDataStatus;
import com.intuit.payroll.qbiadapter.QBIHost;
import com.intuit.payroll.qbptecore.QBTaxLaw;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Answers a call by its method name: the key "Name(arg,...)" first, then "Name". Values the
 * program stores (a method "StoreX") are kept under "X" and read back by "GetX". Unlisted
 * questions get false, zero, "" or an empty list.
 */
public class StandInHost implements QBIHost
{
	private final Properties answers = new Properties();
	private final List events = new ArrayList();
	private final Set openWindows = new HashSet();
	private boolean programWindowClosed = false;

	/**
	 * @param answersFile a key=value file, or null for none
	 */
	public StandInHost(String answersFile) throws IOException {
		if (answersFile != null) {
			InputStream in = new FileInputStream(answersFile);
			try {
				answers.load(in);
			} finally {
				in.close();
			}
		}
	}

	/**
	 * Sets one answer; a test's own call, the only way to change a subscription.
	 */
	public void setAnswer(String key, String value) {
		answers.setProperty(key, value);
	}

	public List getEvents() {
		return events;
	}

	public boolean isProgramWindowClosed() {
		return programWindowClosed;
	}

	/**
	 * Closes every open host window, as the user would.
	 */
	public void closeOpenWindows() {
		for (Iterator it = new ArrayList(openWindows).iterator(); it.hasNext(); )
			hideWindow((String) it.next(), true);
	}

	public void runCommand(String command) {
		events.add("command " + command);
	}

	public void showWindow(String window, long itemID) {
		openWindows.add(window);
		events.add("window opened " + window + (itemID < 0 ? "" : " " + itemID));
	}

	public void hideWindow(String window, boolean save) {
		if (openWindows.remove(window))
			events.add("window closed " + window);
	}

	public boolean isWindowVisible(String window) {
		return openWindows.contains(window);
	}

	public void installEFPFormViewer() {
		events.add("installEFPFormViewer");
	}

	public QBReconciler getReconciler() {
		return (QBReconciler) answering(QBReconciler.class);
	}

	public void refreshReconciler() {
		events.add("refreshReconciler");
	}

	public QBVerification getVerification() {
		return (QBVerification) answering(QBVerification.class);
	}

	/**
	 * Answered by the key "TaxTable(law,key)", e.g. "TaxTable(CC_LFICE,rate)".
	 */
	public String getTaxTableValue(QBTaxLaw law, String key) {
		return answers.getProperty("TaxTable(" + law + "," + key + ")", "");
	}

	public boolean isServiceSubscribed(String service) {
		return "true".equals(answers.getProperty("subscribed." + service));
	}

	public boolean isServiceAvailable(String service) {
		return "true".equals(answers.getProperty("available." + service));
	}

	public void closeWindow(String windowTitle) {
		programWindowClosed = true;
		events.add("program window closed " + windowTitle);
	}

	private Object answering(Class type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				return answer(method, args);
			}
		});
	}

	private Object answer(Method method, Object[] args) {
		String name = method.getName();
		if (name.startsWith("Store")) {
			answers.setProperty(name.substring("Store".length()), toText(args[args.length - 1]));
			events.add("stored " + name.substring("Store".length()));
			return null;
		}
		String value = answers.getProperty(name + "(" + (args == null ? "" : toText(Arrays.asList(args).iterator())) + ")");
		if (value == null)
			value = answers.getProperty(name.startsWith("Get") ? name.substring("Get".length()) : name);
		if (value == null)
			value = answers.getProperty(name);
		if (method.getReturnType() == Void.TYPE) {
			events.add("call " + name);
			return null;
		}
		return convert(value == null ? "" : value, method.getReturnType());
	}

	private static String toText(Object value) {
		if (!(value instanceof Iterator))
			return String.valueOf(value);
		StringBuffer text = new StringBuffer();
		for (Iterator it = (Iterator) value; it.hasNext(); )
			text.append(text.length() == 0 ? "" : ",").append(it.next());
		return text.toString();
	}

	private static Object convert(String value, Class type) {
		if (type == Boolean.TYPE)
			return Boolean.valueOf(value);
		if (type == Integer.TYPE)
			return new Integer(value.length() == 0 ? 0 : Integer.parseInt(value));
		if (type == Short.TYPE)
			return new Short(value.length() == 0 ? 0 : Short.parseShort(value));
		if (type == Amount.class)
			return new Amount(value.length() == 0 ? "0" : value);
		if (type == List.class) {
			List list = new ArrayList();
			if (value.length() > 0)
				list.addAll(Arrays.asList(value.split(",")));
			return list;
		}
		if (type == SendDataStatus.class)
			return ((EnumValue) SendDataStatus.OK).findValueByString(value.length() == 0 ? SendDataStatus.OK.toString() : value);
		return value;
	}
}
