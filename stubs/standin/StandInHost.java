/*
 * STAND-IN for the host desktop accounting program (not rebuilt here). It receives the program's
 * "qbw:" commands and host windows as lines of an event log, and answers the host's questions
 * (reconciler, verification, tax table, the company's services) from a plain key=value file.
 */
package standin;

import com.intuit.payroll.metabiz.StateValue;
import com.intuit.payroll.metadata.Amount;
import com.intuit.payroll.metadata.Attribute;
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
 * program stores (a method "StoreX") are kept under "X", or "X(arg,...)" for the arguments before
 * the value, and read back by "GetX"; the reconciler's user amounts come back through
 * GetFederalAmount and GetStateAmount with fPrior true. List arguments are left out of the key and
 * filled from the answer's ";"-separated parts. Unlisted questions get false, zero, "" or an
 * empty list.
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

	/**
	 * The host's pay item form is modal: the user closes it before the call returns.
	 */
	public void showWindow(String window, long itemID) {
		openWindows.add(window);
		events.add("window opened " + window + (itemID < 0 ? "" : " " + itemID));
		if (window.equals("PItem"))
			hideWindow(window, true);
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
		// the arguments that select an answer; list arguments are the host's to fill
		List named = new ArrayList();
		List filled = new ArrayList();
		for (int i = 0; args != null && i < args.length; i++)
			(args[i] instanceof List ? filled : named).add(args[i]);
		if (name.startsWith("Store")) {
			String key = name.substring("Store".length())
				+ (named.size() > 1 ? "(" + toText(named.subList(0, named.size() - 1).iterator()) + ")" : "");
			answers.setProperty(key, toText(args[args.length - 1]));
			events.add("stored " + key);
			return null;
		}
		String value = null;
		// the reconciler reads the user's stored amounts back with fPrior true
		if (name.equals("GetFederalAmount") && Boolean.TRUE.equals(args[2]))
			value = part(answers.getProperty("UserFederalAmounts"), ((Integer) args[1]).intValue(), ((Integer) args[0]).intValue());
		if (name.equals("GetStateAmount") && Boolean.TRUE.equals(args[3]))
			value = part(answers.getProperty("UserStateAmounts(" + args[0] + "," + args[2].equals(new Integer(0)) + ")"), 0,
				((Integer) args[1]).intValue());
		if (value == null)
			value = answers.getProperty(name + "(" + toText(named.iterator()) + ")");
		if (value == null)
			value = answers.getProperty(name.startsWith("Get") ? name.substring("Get".length()) : name);
		if (value == null)
			value = answers.getProperty(name);
		// lists are filled in turn from the answer's ";"-separated parts
		for (int i = 0; i < filled.size(); i++) {
			String[] items = value == null || part(value, i, -1) == null ? new String[0] : part(value, i, -1).split(",");
			for (int j = 0; j < items.length; j++)
				if (items[j].length() > 0)
					((List) filled.get(i)).add(items[j].matches("-?\\d+") ? (Object) new Integer(items[j]) : items[j]);
		}
		if (method.getReturnType() == Void.TYPE || name.startsWith("Send"))
			events.add("call " + name);
		if (method.getReturnType() == Void.TYPE)
			return null;
		if (name.equals("GetStatesToReconcile")) {
			List states = new ArrayList();
			for (Iterator it = ((List) convert(value == null ? "" : value, List.class)).iterator(); it.hasNext(); )
				states.add(StateValue.fromString((String) it.next()));
			return states;
		}
		return convert(value == null ? "" : value, method.getReturnType());
	}

	/**
	 * The text's index-th ";"-separated part, and of that its item-th ","-separated item (all of
	 * it for -1); null if there is none.
	 */
	private static String part(String text, int index, int item) {
		String[] parts = text == null ? new String[0] : text.split(";", -1);
		if (index >= parts.length)
			return null;
		if (item < 0)
			return parts[index];
		String[] items = parts[index].split(",", -1);
		return item < items.length ? items[item] : null;
	}

	/**
	 * A value as the host keeps it: amounts as plain numbers, items joined by ",", rows of items
	 * by ";".
	 */
	private static String toText(Object value) {
		if (value instanceof List)
			value = ((List) value).iterator();
		if (value instanceof Attribute)
			value = ((Attribute) value).getValue();
		if (value == null)
			return "";
		if (value instanceof Amount)
			return String.valueOf(((Amount) value).doubleValue());
		if (!(value instanceof Iterator))
			return String.valueOf(value);
		StringBuffer text = new StringBuffer();
		for (Iterator it = (Iterator) value; it.hasNext(); ) {
			Object next = it.next();
			text.append(toText(next)).append(!it.hasNext() ? "" : next instanceof List ? ";" : ",");
		}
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
			return new Amount(Amount.FMT_USD, value.length() == 0 ? 0 : Double.parseDouble(value)); // the host's amounts are dollars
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
