/*
 * Request that carries a parse job's id, URL and charset plus text data, which is stored
 * Base64-encoded and decoded again on read.
 */
package torrenix.lanrinix.struktur.netzwerk;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

import torrenix.lanrinix.server.util.ParseJob;

public class AnfrageParserProxy extends Anfrage {
	protected String daten;
	protected String url;
	protected String charset;
	protected int jobid;
	
	public AnfrageParserProxy(Benutzer benutzer) {
		super(benutzer);
	}
	
	public void setJob(ParseJob job) {
		jobid = job.getJobId();
		url = job.getUrl();
		charset = job.getCharset();
	}
	
	public void setJobId(int jobid) {
		this.jobid = jobid;
	}
	
	public int getJobId() {
		return jobid;
	}
	
	public void setURL(String url) {
		this.url = url;
	}
	
	public String getURL() {
		return url;
	}
	
	/**
	 * Stores the UTF-8 bytes as URL-safe Base64 without padding, e.g. hi becomes aGk.
	 */
	public void setDaten(String pdaten) {
		try {
			daten = Base64.encodeBase64URLSafeString(pdaten.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reverses setDaten; any exception while decoding is printed and yields an empty string.
	 */
	public String getDaten() {
		String out = "";
		try {
			out = new String(Base64.decodeBase64(daten), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}
	
	public String getCharset() {
		return charset;
	}
	
	public void setCharset(String charset) {
		this.charset = charset;
	}
}
