/*
 * Mutable, serializable bean for one catalog document, filled through its setters.
 * DocumentDownloadTask uses getFileName to name the cached copy in both DocsTemp and Docs.
 */
package net.galrato.app.feed;

import java.io.Serializable;

/**
 * One downloadable PDF of the catalog; fileName is its name in the local cache.
 */
public final class Document implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String pdfUrl;
	/**
	 * Must be a bare name: only the cache folder itself is created, so a name that includes
	 * subfolders cannot be opened for writing.
	 */
	private String fileName;
	private String coverUrl;
	/**
	 * The download task does not compare against this value; it checks the saved file against the
	 * server's content length.
	 */
	private double fileSize;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPdfUrl() {
		return pdfUrl;
	}

	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public double getFileSize() {
		return fileSize;
	}

	public void setFileSize(double fileSize) {
		this.fileSize = fileSize;
	}
}
