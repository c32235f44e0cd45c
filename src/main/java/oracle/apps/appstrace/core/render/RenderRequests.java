/*
 * Writes the request list of a trace session, and a per-request uploaded-files panel, as indented
 * HTML to a Writer. Output goes through the inherited write and flush helpers, and every opening
 * tag raises the indentation level that the matching close lowers. render lists the stored
 * requests while holding the repository logging lock and the list's monitor. For each request it
 * calls renderRequestRow with the zero-based index and a row parity, and that row reads each
 * sub-object under its own monitor. showFilesPanel is independent of render: it lists one
 * request's files and, outside standalone mode, adds delete links and an upload form posted
 * through a hidden iframe.
 */
package oracle.apps.appstrace.core.render;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

import oracle.apps.appstrace.core.data.AppsTraceRepository;
import oracle.apps.appstrace.core.data.AppsTraceSession;
import oracle.apps.appstrace.core.data.File;
import oracle.apps.appstrace.core.data.RequestData;
import oracle.apps.appstrace.core.data.client.RUEIData;
import oracle.apps.appstrace.core.data.config.GlobalConfig;
import oracle.apps.appstrace.core.data.event.EventData;
import oracle.apps.appstrace.core.data.lifecycle.LifecycleData;
import oracle.apps.appstrace.core.timing.Stopwatch;
import oracle.apps.appstrace.core.timing.TimeInterval;
import oracle.apps.appstrace.core.utilities.GenericUtilities;

public final class RenderRequests extends Render {

	/**
	 * Every member is static, so the private constructor keeps the class from being instantiated.
	 */
	private RenderRequests() {
	}

	public static void render(Writer writer, AppsTraceSession session, int level, HashMap<String, String> parameters) {
		Writer w = writer;
		// Boolean.parseBoolean gives false for a missing key or any text other than "true" in any
		// case, so no parameter means the in-app layout.
		boolean standalone = Boolean.parseBoolean(parameters.get("standalone"));
		write(w, level, "<div id=\"adft_requests\">");

		ArrayList<RequestData> requests = session.getStoredRequests();
		// The lock is released in the finally block even if a write throws. The list's own monitor
		// is held for the whole table, so the iterator sees a stable list against any code that
		// synchronizes on it.
		ReentrantLock lock = AppsTraceRepository.getLoggingLock();
		lock.lock();
		try {
			synchronized (requests) {
				if (requests.size() > 0) {
					Iterator<RequestData> requestsIterator = requests.iterator();

					// The table branch ends at one level above the starting level, and so does the
					// empty branch, so the closing div below returns to the original indentation.
					level++;
					write(w, level, "<table id=\"requestsTable\">");
					level++;
					write(w, level, "<thead class=\"adft_header\">");
					level++;
					write(w, level, "<tr>");
					level++;
					write(w, level, "<td>View</td>");
					write(w, level, "<td>Metadata</td>");
					write(w, level, "<td>Request #</td>");
					write(w, level, "<td>Client Event</td>");
					write(w, level, "<td># Exceptions</td>");
					write(w, level, "<td>Start Time</td>");
					// The same flag is checked again for every row, which keeps the header's four
					// timing columns, or three, in step with the cells.
					if (GlobalConfig.displayBrowserRenderingTime()) {
						write(w, level, "<td>Total Time Including Secondary Requests (ms)</td>");
						write(w, level, "<td>Server Time (ms)</td>");
						write(w, level, "<td>Network Time (ms)</td>");
						write(w, level, "<td>Rendering Time (ms)</td>");
					} else {
						write(w, level, "<td>Total Time (ms)</td>");
						write(w, level, "<td>Server Time (ms)</td>");
						write(w, level, "<td>Network + Rendering Time (ms)</td>");
					}
					write(w, level, "<td>Approx Trace Overhead (ms)</td>");
					level--;
					write(w, level, "</tr>");
					level--;
					write(w, level, "</thead>");
					write(w, level, "<tfoot>");
					level++;
					write(w, level, "<tr>");
					level++;
					// Standalone pages get a spacer cell spanning 8 columns, then About and
					// Version Info. The in-app footer has About, an empty cell, the zip download,
					// Options and Version Info instead.
					if (standalone) {
						write(w, level, "<td colspan=\"8\" />");
						write(
								w,
								level,
								"<td><span class=\"psuedoLink\" onclick=\"adft_view('about', 'adft_requestDynamic');adft_clickTab(null);\">About</span></td>");
						write(
								w,
								level,
								"<td><span class=\"psuedoLink\" onclick=\"adft_view('version', 'adft_requestDynamic');adft_clickTab(null);\">Version Info</span></td>");
					} else {
						write(
								w,
								level,
								"<td><span class=\"psuedoLink\" onclick=\"adft_view('about', 'adft_requestDynamic');adft_clickTab(null);\">About</span></td>");
						write(w, level, "<td></td>");
						String traceId = parameters.get("TRACEID");
						// A missing trace id becomes empty text, so the download link is still
						// built. The id is XML-escaped because it sits inside an href attribute.
						if (traceId == null) {
							traceId = "";
						}
						write(w, level, "<td><a href=\"AppsTrace?action=downloadZip&amp;TRACEID="+GenericUtilities.escapeXML(traceId)+"\">Download all requests (zip)</a></td>");
						write(
								w,
								level,
								"<td><span class=\"psuedoLink\" onclick=\"adft_view('config', 'adft_requestDynamic');adft_clickTab(null);\">Options</span></td>");
						write(
								w,
								level,
								"<td><span class=\"psuedoLink\" onclick=\"adft_view('version', 'adft_requestDynamic');adft_clickTab(null);\">Version Info</span></td>");
					}
					level--;
					write(w, level, "</tr>");
					level--;
					write(w, level, "</tfoot>");
					write(w, level, "<tbody>");
					level++;
					// The zero-based position is what each row uses for its ids, its links and the
					// comparison with the "request" parameter. The one-based number is shown to
					// the user.
					int numRequestBeingRendered = 0;
					int rowParity = 1;
					while (requestsIterator.hasNext()) {
						RequestData request = requestsIterator.next();
						boolean lifecycleHasExecuted = false;
						LifecycleData lifecycleData = request.getLifecycleData();
						synchronized (lifecycleData) {
							lifecycleHasExecuted = lifecycleData.hasLifecycleExecuted();
						}
						// rowParity goes through toggleOneBit before every row. The result becomes
						// the CSS class suffix "row" plus that value, shared by the summary row
						// and its hidden metadata row.
						rowParity = toggleOneBit(rowParity);
						renderRequestRow(w, session, level, parameters, request, numRequestBeingRendered, rowParity);
						numRequestBeingRendered++;
					}
					level--;
					write(w, level, "</tbody>");
					level--;
					write(w, level, "</table>");
				} else {
					level++;
					write(w, level, "<div style=\"text-align:left;\">There are no requests available to view</div>");
				}
			}
		} finally {
			lock.unlock();
		}
		level--;
		write(w, level, "</div>");
		flush(w);
	}

	/**
	 * Emits two table rows for one request: a visible summary row, and a hidden row with id
	 * adft_reqMD plus the index that the Show/Hide spans reveal.
	 */
	private static void renderRequestRow(Writer writer, AppsTraceSession session, int level,
			HashMap<String, String> parameters, RequestData requestData, int numRequestBeingRendered, int rowParity) {
		Writer w = writer;
		boolean standalone = Boolean.parseBoolean(parameters.get("standalone"));
		// The "request" parameter must parse as an int, or parseInt throws. It names the request
		// currently on screen, whose row shows "Current" with no link class.
		int requestNumber = Integer.parseInt(parameters.get("request"));

		write(w, level, "<tr class=\"row" + rowParity + "\">");
		level++;
		// View
		String viewClass = "class=\"psuedoLink\"";
		String view = "View";
		if (requestNumber == numRequestBeingRendered) {
			view = "Current";
			viewClass = "";
		}
		String id = "id=\"adft_viewRequest" + numRequestBeingRendered + "\"";
		String isIncident = parameters.get("isIncidentReport");
		// Incident-report mode links to a viewer for one entry of the zip named by
		// incidentReportName, using one-based paths. For example, index 2 gives
		// AppsTrace/Requests/Request3/Request3.html. String.valueOf turns a missing parameter into
		// the text "null" rather than throwing.
		if ((isIncident != null) && (isIncident.equals("true"))) {
			String url = "";
			url += "?";
			url += "page=viewzipentry";
			url += "&amp;zipfilename=" + GenericUtilities.escapeXML(String.valueOf(parameters.get("incidentReportName")));
			url += "&amp;filename=" + "AppsTrace/Requests/Request" + (numRequestBeingRendered + 1) + "/Request"
					+ (numRequestBeingRendered + 1) + ".html";
			url += "&amp;incidentid=" + GenericUtilities.escapeXML(String.valueOf(parameters.get("incidentID")));
			String href = url;
			if (requestNumber == numRequestBeingRendered) {
				write(w, level, "<td><span " + id + ">" + view + "</span></td>");
			} else {
				write(w, level, "<td><a " + id + " " + viewClass + " href=\"" + href + "\">" + view + "</a></td>");
			}
		} else if (standalone) {
			// Standalone mode links to the sibling exported page, so index 0 links to
			// ../Request1/Request1.html.
			if (requestNumber == numRequestBeingRendered) {
				write(w, level, "<td><span " + id + ">" + view + "</span></td>");
			} else {
				write(
						w,
						level,
						"<td><a " + id + " " + viewClass + " href=\"../Request" + (numRequestBeingRendered + 1)
								+ "/Request" + (numRequestBeingRendered + 1) + ".html\">" + view + "</a></td>");
			}
		} else {
			// In-app mode does not navigate; it calls adft_setCurrentRequest with the zero-based
			// index.
			write(
					w,
					level,
					"<td><span " + id + " " + viewClass + " onclick=\"adft_setCurrentRequest("
							+ numRequestBeingRendered + ");\">" + view + "</span></td>");
		}
		// Request Metadata
		write(w, level, "<td>");
		// Each span toggles the same three ids: the metadata row, Show and Hide. Starting with
		// Show visible and Hide hidden, each click swaps which link appears.
		String metadataID = "adft_reqMD" + numRequestBeingRendered;
		level++;
		write(
				w,
				level,
				"<span id=\"" + metadataID + "Show" + "\" class=\"" + "" + "psuedoLink"
						+ "\" onclick=\"adft_toggle('" + metadataID + "');" + "adft_toggle('" + metadataID
						+ "Show');" + "adft_toggle('" + (metadataID + "Hide") + "');\">Show</span>");
		write(
				w,
				level,
				"<span id=\"" + metadataID + "Hide" + "\" class=\"" + "" + "psuedoLink"
						+ "\" style=\"display:none;\" onclick=\"adft_toggle('" + metadataID + "');" + "adft_toggle('"
						+ (metadataID + "Show") + "');" + "adft_toggle('" + (metadataID + "Hide") + "');\">Hide</span>");
		level--;
		write(w, level, "</td>");
		// requestNumber
		write(w, level, "<td>" + (numRequestBeingRendered + 1) + "</td>");
		// Client Event(s)
		EventData eventData = requestData.getEventData();
		synchronized (eventData) {
			// Each event description is escaped and followed by ". ", all in one cell.
			LinkedList<String> friendlies = eventData.speak();
			Iterator<String> friendlyIterator = friendlies.iterator();

			// Client Event
			write(w, level, "<td>");
			while (friendlyIterator.hasNext()) {
				write(w, level, GenericUtilities.escapeXML(friendlyIterator.next()) + ". ");
			}
			write(w, level, "</td>");
		}
		// Number of Exceptions
		write(
				w,
				level,
				"<td" + ((requestData.getNumExceptions() > 0) ? " class=\"problem\"" : "") + ">"
						+ requestData.getNumExceptions() + "</td>");
		// Start Time
		LifecycleData lifecycleData = requestData.getLifecycleData();
		synchronized (lifecycleData) {
			write(w, level, "<td>" + lifecycleData.getStartTimeFormatted() + "</td>");
		}
		// Total Time
		long totalTime = -1, browserRenderingTime = -1;
		RUEIData rueiData = requestData.getRueiData();
		if (rueiData != null) {
			totalTime = rueiData.getTotalTime();
			// This is how long the renderer took to do whatever was necessary
			// to present the user with the server's response to their request
			browserRenderingTime = rueiData.getRenderingTime();
		}
		write(w, level, "<td class=\"time\">" + (totalTime != -1 ? totalTime : "Unknown") + "</td>");

		// This is how long the server took to process the request
		TimeInterval serverTimeInterval = requestData.getServerTime();
		long serverTime = -1;
		String serverTimeTitle = "";
		if (serverTimeInterval != null) {
			// Dividing by 1,000,000 gives the milliseconds the header promises, truncating, so
			// 2,500,000 becomes 2. Thread CPU time goes into a hover title instead of its own
			// column.
			serverTime = serverTimeInterval.getTotalSystemTime() / 1000000L;
			serverTimeTitle = " title=\"Thread time: " + serverTimeInterval.getTotalThreadCPUTime() / 1000000L
					+ " msec.\"";
		}
		write(
				w,
				level,
				"<td class=\"time\"" + serverTimeTitle + ">" + (serverTime != -1 ? serverTime : "Unknown") + "</td>");

		// Network + Browser rendering + Unclassified time
		{
			long networkTime = -1;
			// Network time is derived only when both total and server time are known. With the
			// flag off it is total minus server, for example 900 - 300 = 600. With the flag on,
			// rendering time is also subtracted, for example 900 - 300 - 200 = 400, and it stays
			// Unknown if rendering time is missing.
			if ((totalTime != -1) && (serverTime != -1)) {
				if (!GlobalConfig.displayBrowserRenderingTime()) {
					networkTime = totalTime - serverTime;
				} else if (browserRenderingTime != -1) {
					networkTime = totalTime - serverTime - browserRenderingTime;
				}
			}
			write(w, level, "<td class=\"time\">" + (networkTime != -1 ? networkTime : "Unknown") + "</td>");
		}

		// The extra rendering column appears only with the flag on, matching the header.
		if (GlobalConfig.displayBrowserRenderingTime()) {
			write(
					w,
					level,
					"<td class=\"time\">" + (browserRenderingTime != -1 ? browserRenderingTime : "Unknown") + "</td>");
		}

		ArrayList<Stopwatch> requestStopwatches = requestData.getStopwatches();
		long appstraceOverhead = -1;
		// Thread CPU time from each stopwatch's combined intervals is added up, skipping null
		// intervals. If nothing is added the value stays -1 and prints Unknown; otherwise it is
		// shown in milliseconds.
		synchronized (requestStopwatches) {
			if (requestStopwatches != null) {
				Iterator<Stopwatch> stopwatchIter = requestStopwatches.iterator();
				while (stopwatchIter.hasNext()) {
					Stopwatch sw = stopwatchIter.next();
					TimeInterval stopWatchTime = sw.getCombinedIntervals();
					if (stopWatchTime != null) {
						appstraceOverhead += stopWatchTime.getTotalThreadCPUTime();
					}
				}
			}
		}
		write(
				w,
				level,
				"<td class=\"time\">"
						+ (appstraceOverhead == -1 ? "Unknown" : appstraceOverhead / 1000000L)
						+ "</td>");

		level--;
		write(w, level, "</tr>");
		// Request metadata
		write(w, level, "<tr id=\"" + metadataID + "\" class=\"row" + rowParity + "\" style=\"display:none;\">");
		level++;
		write(w, level, "<td class=\"data\" colspan=\"12\">");
		write(w, level, "Request #" + (numRequestBeingRendered + 1) + "<br />");
		write(w, level, "<br />Execution Context ID (ECID): " + requestData.getECID());
		write(w, level, "<br /><br />Raw Timing Information");
		// Each raw time is shown only when client data exists and the string is non-empty. The
		// null test comes first, so the getters are never called on null.
		write(w, level,
				"<br />Start Time: &nbsp;&nbsp;&nbsp;&nbsp;"
						+ (rueiData == null || rueiData.getStarttime().isEmpty() ? "Unknown" : rueiData.getStarttime()));
		write(w, level,
				"<br />End Time: &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
						+ (rueiData == null || rueiData.getEndtime().isEmpty() ? "Unknown" : rueiData.getEndtime()));
		write(w, level, "<br />Receiving Time: "
				+ (rueiData == null || rueiData.getReceivingtime().isEmpty() ? "Unknown" : rueiData.getReceivingtime()));
		ArrayList<String> requestMetadata = requestData.getRequestMetadata();
		synchronized (requestMetadata) {
			// An empty metadata list prints a notice instead. Otherwise each entry is escaped and
			// put on its own line.
			if (requestMetadata.size() == 0) {
				write(w, level, "<br /><br />Some metadata is missing or did not get a chance to be traced.");
			} else {
				Iterator<String> requestMetadataIterator = requestMetadata.iterator();
				while (requestMetadataIterator.hasNext()) {
					write(w, level, "<br />" + GenericUtilities.escapeXML(requestMetadataIterator.next()));
				}
			}
		}
		write(w, level, "</td>");
		level--;
		write(w, level, "</tr>");
	}

	/**
	 * Builds the files popup for one request inside a div with id adft_uploadedFilesR plus the
	 * index. That div is hidden initially in standalone mode, where Close toggles it. The in-app
	 * mode adds a Delete column, so colspans are 5 there and 4 in standalone.
	 */
	public static void showFilesPanel(Writer writer, int level, HashMap<String, String> parameters,
			int numRequestBeingRendered, RequestData request) {
		Writer w = writer;
		boolean standalone = Boolean.parseBoolean(parameters.get("standalone"));
		boolean isIE7 = Boolean.parseBoolean(parameters.get("isIE7"));

		String uploadedFilesID = "adft_uploadedFilesR" + numRequestBeingRendered;
		String uploadedFilesStyle = "";
		if (standalone) {
			uploadedFilesStyle += "display:none;";
		}
		write(w, level, "<div id=\"" + uploadedFilesID + "\" style=\"" + uploadedFilesStyle + "\">");
		// Show the files for request numRequestBeingRendered
		level++;
		write(w, level, "<div class=\"uploadedFilesPopup\">");
		ArrayList<File> files = request.getFiles();
		synchronized (files) {
			Iterator<File> filesIterator = files.iterator();

			level++;
			write(w, level, "<div style=\"overflow:auto;max-height:200px;\">");
			level++;
			write(w, level, "<table class=\"uploadedFilesTable\">");
			level++;
			write(w, level, "<thead class=\"adft_header\">");
			level++;
			write(w, level, "<tr>");
			level++;
			write(w, level, "<td>Name</td>");
			write(w, level, "<td>Size (bytes)</td>");
			write(w, level, "<td>Content-type</td>");
			write(w, level, "<td>Time Uploaded</td>");
			if (!standalone) {
				write(w, level, "<td>Delete</td>");
			}
			level--;
			write(w, level, "</tr>");
			level--;
			write(w, level, "</thead>");
			write(w, level, "<tfoot>");
			level++;
			write(w, level, "<tr>");
			level++;
			if (!standalone) {
				write(w, level, "<td colspan=\"5\" />");
			} else {
				write(w, level, "<td colspan=\"4\" />");
			}
			level--;
			write(w, level, "</tr>");
			level--;
			write(w, level, "</tfoot>");
			write(w, level, "<tbody>");
			level++;
			// Track the file number
			int count = 0;
			while (filesIterator.hasNext()) {
				// The row class comes from count % 2, so the first file row is row0.
				write(w, level, "<tr class=\"row" + (count % 2) + "\">");
				level++;
				File file = filesIterator.next();
				// Name
				String fileName = file.getName();
				// URL to view
				String href = "";
				// In-app links fetch the file from the server by zero-based request and file
				// index. Standalone links are relative paths, so request 0, file 0 gives
				// ../Request1/Files/File1/ followed by the escaped name.
				if (!standalone) {
					href = "AppsTrace?action=files&amp;type=getFile&amp;request=" + numRequestBeingRendered
							+ "&amp;fileNum=" + count;
				} else {
					href = "../Request" + (numRequestBeingRendered + 1) + "/Files/File" + (count + 1) + "/"
							+ GenericUtilities.escapeXML(fileName);
				}
				write(w, level, "<td><a href=\"" + href + "\">" + GenericUtilities.escapeXML(fileName) + "</a></td>");
				// Size
				write(w, level, "<td>" + file.getData().length + "</td>");
				// Content-Type
				write(w, level, "<td>" + GenericUtilities.escapeXML(file.getContentType()) + "</td>");
				// Time uploaded
				write(w, level, "<td>" + file.getTimeOrigin() + "</td>");
				if (!standalone) {
					// Delete
					String deleteURL = "action=files&amp;type=delete&amp;request=" + numRequestBeingRendered
							+ "&amp;fileNum=" + count;
					// Delete sends the query string through adft_action together with
					// 'adft_replaceTextHandler' and 'adft_popup', so no page navigation happens.
					String deleteOnclick = "adft_action('AppsTrace', '" + deleteURL
							+ "', 'adft_replaceTextHandler', 'adft_popup');";
					write(
							w,
							level,
							"<td><span class=\"psuedoLink\" onclick=\"" + deleteOnclick + "\">Delete" + "</span></td>");
				}
				level--;
				write(w, level, "</tr>");
				count++;
			}
			// With no files, a single placeholder row with the matching colspan keeps the body
			// non-empty.
			if (count == 0) {
				write(w, level, "<tr>");
				level++;
				if (!standalone) {
					write(w, level, "<td colspan=\"5\">");
				} else {
					write(w, level, "<td colspan=\"4\">");
				}
				write(w, level, "No files uploaded" + "</td>");
				level--;
				write(w, level, "</tr>");
			}
			level--;
			write(w, level, "</tbody>");
			level--;
			write(w, level, "</table>");
			level--;
			write(w, level, "</div>");
		}
		write(w, level, "<div style=\"text-align:center;\">");
		level++;
		write(w, level, "<br />");
		// File uploads are only offered when not standalone
		if (!standalone) {
			// Uploads are submitted through a hidden iframe
			String iframeID = "adft_uploadIFrameR" + numRequestBeingRendered;
			// The form targets this hidden iframe, so posting the multipart upload does not
			// replace the page.
			write(w, level,
							"<iframe src=\"#\" id=\"" + iframeID + "\" name=\"" + iframeID
									+ "\" style=\"display:none;\"></iframe>");
			// The form that will be submitted

			String uploadFormID = "adft_uploadFormR" + numRequestBeingRendered;
			String uploadFormAction = "AppsTrace?action=files&amp;type=add&amp;request="
					+ numRequestBeingRendered;
			write(w, level,
							"<form id=\"" + uploadFormID + "\" method=\"post\" enctype=\"multipart/form-data\" action=\""
									+ uploadFormAction + "\" target=\"" + iframeID + "\">");

			String fileInputID = "adft_filesUploadFileInputR" + numRequestBeingRendered;
			{
				level++;
				write(w, level, "Add file: <input id=\"" + fileInputID + "\" name=\"file\" type=\"file\" />");

				String uploadButtonID = "adft_filesUploadButtonR" + numRequestBeingRendered;
				String uploadMessageID = "adft_uploadMessageR" + numRequestBeingRendered;
				write(w, level, "<br /><span id=\"" + uploadMessageID + "\" style=\"color:#FF0000;\"></span>");
				String uploadMessage = "Please choose a file before attempting to upload";
				// If the file input is empty, display a message and do not
				// attempt to upload.
				String uploadButtonOnClick = "if(document.getElementById('" + fileInputID
						+ "').value == '') { document.getElementById('" + uploadMessageID + "').innerHTML = '"
						+ uploadMessage + "'; } else { ";
				// Mark the Upload button as uploading and disable it
				uploadButtonOnClick += "document.getElementById('" + uploadButtonID + "').value = 'Uploading...';";
				uploadButtonOnClick += "document.getElementById('" + uploadButtonID + "').disabled = 'disabled';";
				// Upon successful upload, we have to repopulate the file table
				String iframeOnLoad = "function() {  "
						+ "adft_action('AppsTrace', 'action=files&amp;type=show&amp;request="
						+ numRequestBeingRendered + "', 'adft_replaceTextHandler', 'adft_popup'); }";
				// The isIE7 parameter selects attachEvent instead of addEventListener.
				if (isIE7) {
					uploadButtonOnClick += "document.getElementById('" + iframeID + "').attachEvent('onload', "
							+ iframeOnLoad + ");";
				} else {
					uploadButtonOnClick += "document.getElementById('" + iframeID + "').addEventListener('load', "
							+ iframeOnLoad + ", false);";
				}

				uploadButtonOnClick += "document.getElementById('" + uploadFormID + "').submit();";
				// After we've started the upload, disable the file input
				uploadButtonOnClick += "document.getElementById('" + fileInputID + "').disabled = 'disabled';";
				uploadButtonOnClick += " }";
				write(w, level, "<br /><input id=\"" + uploadButtonID
									+ "\" name=\"uploadButton\" type=\"button\" onclick=\"" + uploadButtonOnClick
									+ "\" value=\"Upload\" />");
				level--;
			}
			write(w, level, "</form>");
		}
		String closeOnClick = "";
		// In-app Close empties adft_popup and re-renders the requests view. Standalone Close only
		// toggles this panel's div.
		if (!standalone) {
			closeOnClick = "document.getElementById('adft_popup').innerHTML = '';"
					+ "adft_view('requests', 'adft_requestDynamic');";
		} else {
			closeOnClick = "adft_toggle('" + uploadedFilesID + "');";
		}
		write(w, level, "<br /><span class=\"psuedoLink\" onclick=\"" + closeOnClick + "\">Close</span>");
		level--;
		write(w, level, "</div>");
		level--;
		write(w, level, "</div>");
		// The shadow layer follows the popup inside the outer div, and the last close returns to
		// the caller's level.
		write(w, level, "<div class=\"shadowLayer\"></div>");
		level--;
		write(w, level, "</div>");
		flush(w);
	}
}
