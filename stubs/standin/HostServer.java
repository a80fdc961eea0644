/*
 * STAND-IN for the host desktop accounting program (not rebuilt here): a small HTTP server on
 * 127.0.0.1 that plays the host's browser frame. It creates the program's context, hands it each
 * form field and action of the page shown, and shows the host side (commands and windows).
 */
package standin;

import com.intuit.payroll.qbiadapter.QBIAppContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Usage: HostServer port companyFile startupDir answersFile [debug] [profiling]
 */
public class HostServer
{
	private final String companyFile;
	private final String startupDir;
	private final String answersFile;
	private final boolean debugMode;
	private final boolean profiling;
	private StandInHost host;
	private QBIAppContext context;

	public HostServer(String companyFile, String startupDir, String answersFile, boolean debugMode, boolean profiling) {
		this.companyFile = companyFile;
		this.startupDir = startupDir;
		this.answersFile = answersFile;
		this.debugMode = debugMode;
		this.profiling = profiling;
	}

	public static void main(String[] args) throws IOException {
		List flags = new ArrayList();
		for (int i = 4; i < args.length; i++)
			flags.add(args[i]);
		HostServer server = new HostServer(args[1], args[2], args[3], flags.contains("debug"), flags.contains("profiling"));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		http.createContext("/", server.handler());
		http.setExecutor(null); // one thread: the program's calls come one at a time
		http.start();
		System.out.println("Host stand-in on http://127.0.0.1:" + args[0] + "/start?mode=launchpad");
	}

	HttpHandler handler() {
		return new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				List fields = parse(exchange.getRequestURI().getRawQuery());
				if ("POST".equals(exchange.getRequestMethod()))
					fields.addAll(parse(new String(readAll(exchange.getRequestBody()), "UTF-8")));
				try {
					if (path.equals("/start"))
						reply(exchange, 200, "text/html", start(value(fields, "mode")));
					else if (path.equals("/page"))
						reply(exchange, 200, "text/html", page(fields));
					else if (path.equals("/host"))
						reply(exchange, 200, "text/plain", hostSide());
					else if (path.equals("/host/close"))
						reply(exchange, 200, "text/html", closeHostWindow());
					else
						serveFile(exchange, path);
				} catch (RuntimeException e) {
					reply(exchange, 500, "text/plain", String.valueOf(e));
				}
			}
		};
	}

	/**
	 * A new context for the mode, and the shell page showing its first page.
	 */
	String start(String mode) throws IOException {
		host = new StandInHost(answersFile);
		context = new QBIAppContext(host, companyFile, startupDir, debugMode, profiling);
		context.init(mode);
		return SHELL;
	}

	/**
	 * Hands the fields to the program in order, then the action; the action comes last.
	 */
	String page(List fields) {
		if (context == null)
			return "No payroll setup started: open /start?mode=launchpad";
		String actionId = null;
		String actionParam = null;
		for (Iterator it = fields.iterator(); it.hasNext(); ) {
			String[] field = (String[]) it.next();
			if ("ActionId".equals(field[0]))
				actionId = field[1];
			else if ("ActionParam".equals(field[0]))
				actionParam = field[1];
			else
				context.setInput(field[0], field[1]);
		}
		return nextPage(actionId, actionParam);
	}

	private String nextPage(String actionId, String actionParam) {
		String result = context.getNextPage(actionId, actionParam);
		if (host.isProgramWindowClosed()) {
			context.cleanup();
			context = null;
			return "<HTML><BODY>Payroll Setup has closed its window.</BODY></HTML>";
		}
		return result;
	}

	String hostSide() {
		if (host == null)
			return "";
		StringBuffer text = new StringBuffer();
		for (Iterator it = host.getEvents().iterator(); it.hasNext(); )
			text.append(it.next()).append('\n');
		return text.toString();
	}

	/**
	 * The user closes the open host window; the program picks up after it.
	 */
	String closeHostWindow() {
		if (context == null)
			return "No payroll setup started.";
		host.closeOpenWindows();
		return nextPage("AFTERMODAL", "");
	}

	/**
	 * The program's static pages, help and images, from its config folder.
	 */
	private void serveFile(HttpExchange exchange, String path) throws IOException {
		String config = startupDir + "/Components/Payroll/CPS/cpsconfig";
		File file = (path.startsWith("/cpshelp/") || path.startsWith("/cpsimages/"))
			? new File(config + path)
			: new File(config + "/cpspages" + path);
		if (path.indexOf("..") >= 0 || !file.isFile()) {
			reply(exchange, 404, "text/plain", "not found");
			return;
		}
		InputStream in = new FileInputStream(file);
		byte[] bytes = readAll(in);
		in.close();
		String name = file.getName();
		String type = name.endsWith(".css") ? "text/css" : name.endsWith(".gif") ? "image/gif" : "text/html";
		reply(exchange, 200, type, bytes);
	}

	static List parse(String query) throws IOException {
		List fields = new ArrayList();
		if (query == null || query.length() == 0)
			return fields;
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pairs[i] : pairs[i].substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8");
			fields.add(new String[] { name, value });
		}
		return fields;
	}

	private static String value(List fields, String name) {
		for (Iterator it = fields.iterator(); it.hasNext(); ) {
			String[] field = (String[]) it.next();
			if (field[0].equals(name))
				return field[1];
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; )
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String type, String text) throws IOException {
		reply(exchange, status, type + "; charset=UTF-8", text.getBytes("UTF-8"));
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.getResponseHeaders().set("Cache-Control", "no-store");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * The host's browser frame: the program's page in "content", the host side beside it, and the
	 * functions the pages call on their parent frame.
	 */
	static final String SHELL =
		"<HTML><HEAD><TITLE>Payroll Setup</TITLE>\n"
		+ "<SCRIPT>\n"
		+ "function contentForm() { return window.frames['content'].document.forms['thisForm']; }\n"
		+ "function go(a, b, withFields) {\n"
		+ " var f = document.createElement('form'); f.method = 'POST'; f.action = '/page'; f.target = 'content';\n"
		+ " function add(n, v) { var i = document.createElement('input'); i.type = 'hidden'; i.name = n; i.value = v; f.appendChild(i); }\n"
		+ " var src = contentForm();\n"
		+ " if (withFields && src) for (var k = 0; k < src.elements.length; k++) {\n"
		+ "  var e = src.elements[k];\n"
		+ "  if (!e.name || e.disabled) continue;\n"
		+ "  var t = (e.type || '').toLowerCase();\n"
		+ "  if ((t == 'checkbox' || t == 'radio') && !e.checked) continue;\n"
		+ "  if (t == 'button' || t == 'submit' || t == 'reset' || t == 'image') continue;\n"
		+ "  if (e.tagName == 'SELECT') { for (var o = 0; o < e.options.length; o++) if (e.options[o].selected) add(e.name, e.options[o].value); }\n"
		+ "  else add(e.name, e.value);\n"
		+ " }\n"
		+ " add('ActionId', a); add('ActionParam', b == null ? '' : b);\n"
		+ " document.body.appendChild(f); f.submit(); document.body.removeChild(f);\n"
		+ " return false;\n"
		+ "}\n"
		+ "function submitStuff(a, b) { return go(a, b, true); }\n"
		+ "function linkClicked(a, b) { return go(a, b, false); }\n"
		+ "function unselectDisabledOptions(sel) {\n"
		+ " for (var o = 0; o < sel.options.length; o++) if (sel.options[o].disabled) sel.options[o].selected = false;\n"
		+ " return false;\n"
		+ "}\n"
		+ "function enableButtonsOnSelection(sel, b1, b2) {\n"
		+ " var doc = window.frames['content'].document, on = sel.selectedIndex >= 0;\n"
		+ " var names = [b1, b2];\n"
		+ " for (var n = 0; n < names.length; n++) { var b = names[n] && (names[n].nodeType ? names[n] : doc.getElementsByName(names[n])[0]); if (b) b.disabled = !on; }\n"
		+ " return false;\n"
		+ "}\n"
		+ "function showHost() { window.frames['host'].location.replace('/host'); }\n"
		+ "</SCRIPT></HEAD>\n"
		+ "<BODY STYLE=\"margin:0\">\n"
		+ "<IFRAME NAME=\"content\" SRC=\"/page?ActionId=reset&ActionParam=Payroll%20Setup\" onload=\"showHost()\" STYLE=\"width:70%;height:95%;float:left;border:0\"></IFRAME>\n"
		+ "<DIV STYLE=\"width:29%;float:left\"><B>Host</B> <A HREF=\"/host/close\" TARGET=\"content\">Close host window</A>\n"
		+ "<IFRAME NAME=\"host\" SRC=\"/host\" STYLE=\"width:100%;height:85%\"></IFRAME></DIV>\n"
		+ "</BODY></HTML>\n";
}
