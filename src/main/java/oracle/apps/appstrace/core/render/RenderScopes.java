/*
 * Writes the scope variables of the stored request named by the "request" parameter as a
 * three-column HTML table, inside a div hidden in standalone mode. The ScopeData monitor is held
 * for the whole output. Each Scope's TreeMap is walked, so keys come out in sorted order within a
 * scope and scopes follow list order. Every key-value pair becomes one row with alternating
 * parity.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.RequestData;
import oracle.apps.appstrace.core.data.scope.Scope;
import oracle.apps.appstrace.core.data.scope.ScopeData;
import oracle.apps.appstrace.core.utilities.GenericUtilities;

public final class RenderScopes extends Render {

	private RenderScopes() {
	}

	public static void render(Writer writer, AppsTraceSession session, int level, HashMap<String, String> parameters) {
		Writer w = writer;
		boolean standalone = Boolean.parseBoolean(parameters.get("standalone"));
		// parseInt throws if the parameter is missing or not numeric.
		int requestNumber = Integer.parseInt(parameters.get("request"));

		RequestData request = session.getStoredRequest(requestNumber);
		ScopeData scopeData = request.getScopeData();
		synchronized (scopeData) {
			write(w, level, "<div id=\"adft_scopes\"" + (standalone ? " style=\"display:none;\"" : "") + ">");
			ArrayList<Scope> scopes = scopeData.getScopes();
			if (scopes.size() > 0) {
				level++;
				write(w, level, "<table class=\"adft_scopesTable\">");
				level++;
				write(w, level, "<thead class=\"adft_header\">");
				level++;
				write(w, level, "<tr>");
				level++;
				write(w, level, "<td>Scope</td>");
				write(w, level, "<td>Key</td>");
				write(w, level, "<td>Value</td>");
				level--;
				write(w, level, "</tr>");
				level--;
				write(w, level, "</thead>");
				write(w, level, "<tfoot>");
				level++;
				write(w, level, "<tr>");
				level++;
				write(w, level, "<td colspan=\"3\"></td>");
				level--;
				write(w, level, "</tr>");
				level--;
				write(w, level, "</tfoot>");
				write(w, level, "<tbody>");
				Iterator<Scope> scopesIterator = scopes.iterator();
				int rowParity = 1;
				int numScopes = 0;
				level++;
				while (scopesIterator.hasNext()) {
					Scope scope = scopesIterator.next();
					TreeMap<String, String> variables = scope.getKeyValuePairs();
					Set<String> keys = variables.keySet();
					Iterator<String> keysIterator = keys.iterator();
					String scopeName = scope.getName();
					// Every pair flips the parity, so the colour alternates across scope
					// boundaries too.
					while (keysIterator.hasNext()) {
						String key = keysIterator.next();
						String value = variables.get(key);
						rowParity = toggleOneBit(rowParity);
						write(w, level, "<tr class=\"row" + rowParity + "\">");
						level++;
						write(w, level, "<td>" + scopeName + "</td>");
						write(w, level, "<td>" + GenericUtilities.escapeXML(key) + "</td>");
						write(w, level, "<td>" + GenericUtilities.escapeXML(value) + "</td>");
						level--;
						write(w, level, "</tr>");
						numScopes++;
					}
				}
				// Scopes can exist whose maps are all empty; one blank row then keeps the body
				// non-empty.
				if (numScopes == 0) {
					write(w, level, "<tr><td /><td /><td /></tr>");
				}
				level--;
				write(w, level, "</tbody>");
				level--;
				write(w, level, "</table>");
			} else {
				level++;
				write(w, level, "There are no scope variables available to view.");
			}
			// Both branches leave the level one above the div's, so this close lines up with the
			// opening div.
			level--;
			write(w, level, "</div>");
		}
		flush(w);
	}
}
