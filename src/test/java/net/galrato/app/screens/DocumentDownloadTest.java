/*
 * Runs a one-off JDK HTTP server on an ephemeral loopback port that answers every path with a
 * PDF's bytes and no length header. It then calls the documents page's click listener directly and
 * checks that the file cached on disk has exactly as many bytes as were sent. The server is
 * stopped in finally, even when an assertion fails.
 */
package net.galrato.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.galrato.app.MainActivity;
import net.galrato.app.R;
import net.galrato.app.Screens;
import net.galrato.app.feed.Document;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A document's download from a server that sends the document with no content length. */
@RunWith(RobolectricTestRunner.class)
public class DocumentDownloadTest {

	@Test
	public void documentWithNoContentLengthIsKeptWhole() throws Exception {
		byte[] pdf = Files.readAllBytes(Paths.get("stubs/backend/data/files/pdf/listino_vini_2014.pdf"));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// A response length of 0 makes the JDK server use chunked encoding, so no
			// Content-Length is sent and the client has to read until the stream ends.
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, 0);
			exchange.getResponseBody().write(pdf);
			exchange.close();
		});
		server.start();
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The tag follows FragmentPagerAdapter's android:switcher:<pager id>:<position> form;
			// position 4 is taken here as the documents page.
			NewsletterFragment documents = (NewsletterFragment) main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":4");
			Document document = new Document();
			document.setName("Listino");
			document.setFileName("listino.pdf");
			document.setPdfUrl("http://localhost:" + server.getAddress().getPort() + "/listino.pdf");
			ImageView check = new ImageView(main);
			// The test treats this icon turning VISIBLE as the end of the download, so it has to
			// start hidden.
			check.setVisibility(View.INVISIBLE);
			new DocumentClickListener(documents, document, check).onClick(check);
			assertTrue(Screens.waitFor(() -> check.getVisibility() == View.VISIBLE));
			assertEquals(pdf.length, new File(main.getFilesDir(), main.getPackageName() + "/newsletter_cache/Docs/listino.pdf").length());
		} finally {
			server.stop(0);
		}
	}
}
