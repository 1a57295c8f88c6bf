/*
 * Handles a tap on a newsletter document. If its PDF is cached it opens in MuPDFActivity; if not,
 * it starts a DocumentDownloadTask when online, or shows a no-connection toast when offline. The
 * download uses the download area in the action bar's custom view and a static flag on
 * NewsletterFragment, which CancelDownloadListener resets.
 */
package net.galrato.app.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;

import java.io.File;

import net.galrato.app.R;
import net.galrato.app.feed.Document;
import net.galrato.app.widgets.AutoScrollingTextView;

final class DocumentClickListener implements View.OnClickListener {
    final NewsletterFragment fragment;
    private final ImageView thumbnail;
    private final Document document;

    DocumentClickListener(NewsletterFragment fragment, Document document, ImageView thumbnail) {
        this.fragment = fragment;
        this.document = document;
        this.thumbnail = thumbnail;
    }

    @Override
    public final void onClick(View view) {
        // The cache path is filesDir/packageName/newsletter_cache/Docs/ plus the document's file
        // name, so only files saved there under that exact name open directly.
        File file = new File(fragment.context.getApplicationContext().getFilesDir() + "/" + fragment.context.getApplicationContext().getPackageName() + "/newsletter_cache/" + "Docs/" + document.getFileName());
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            if (uri != null) {
                Intent intent = new Intent(fragment.context, MuPDFActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                fragment.context.startActivity(intent);
            }
        } else if (!file.exists() && fragment.networkChecker.isConnected() && !NewsletterFragment.cacheRefreshed) {
            fragment.downloadArea.setVisibility(View.VISIBLE);
            fragment.titleView = (AutoScrollingTextView) fragment.host.getCustomView().findViewById(R.id.download_title);
            // A document named "report" gives the title "Download di REPORT.pdf".
            fragment.titleView.setText("Download di " + document.getName().toUpperCase() + ".pdf");
            fragment.progressIndicator = (ProgressBar) fragment.host.getCustomView().findViewById(R.id.download_progress_bar);
            fragment.cancelDownloadButton = (ImageView) fragment.host.getCustomView().findViewById(R.id.cancel_download_btn);
            fragment.cancelDownloadButton.setOnClickListener(new CancelDownloadListener(this));
            fragment.holder = new DocumentDownloadTask(fragment, document, thumbnail);
            // The flag is set before execute, so a second tap cannot start a parallel download.
            NewsletterFragment.cacheRefreshed = true;
            fragment.holder.execute(new String[]{document.getPdfUrl()});
        } else if (!file.exists() && !fragment.networkChecker.isConnected()) Toast.makeText(fragment.context.getApplicationContext(), fragment.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }
}
