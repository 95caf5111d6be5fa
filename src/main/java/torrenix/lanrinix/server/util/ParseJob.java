package torrenix.lanrinix.server.util;

import java.util.Date;

/**
 * Klasse welche einen abzuarbeitenden Auftrag beinhaltet.
 */
public class ParseJob {
	/**
	 * pid and parserid are 0 when the shorter constructors are used.
	 */
	private int pid;
	private int jobid;
	private int parserid;
	private String url;
	private String charset;
	private long opened;
	
	/**
	 * Erstellt einen abzuarbeitenden Auftrag.
	 * @param jobid Die eindeutige ID des Auftrags.
	 * @param parserid Die ID des Parsers.
	 * @param url Die URL welche als Datenquelle fungiert.
	 */
	public ParseJob(int jobid, int parserid, String url){
		// Chains down to the full constructor with pid 0 and charset "UTF-8".
		this(jobid, parserid, url, 0);
	}

	/**
	 * Erstellt einen abzuarbeitenden Auftrag.
	 * @param jobid Die eindeutige ID des Auftrags.
	 * @param parserid Die ID des Parsers.
	 * @param url Die URL welche als Datenquelle fungiert.
	 * @param pid Die eindeutige PID des Parkhaus.
	 */
	public ParseJob(int jobid, int parserid, String url, int pid){
		this(jobid, parserid, url, pid, "UTF-8");
	}

	public ParseJob(int jobid, int parserid, String url, int pid, String charset){
		this.pid = pid;
		this.jobid = jobid;
		this.parserid = parserid;
		this.url = url;
		this.charset = charset;
		
		// opened holds the creation time in milliseconds since the epoch.
		Date jetzt = new Date();
		this.opened = jetzt.getTime();
	}
	
	/**
	 * Erstellt einen abzuarbeitenden Auftrag.
	 * @param jobid Die eindeutige ID des Auftrags.
	 * @param url Die URL welche als Datenquelle fungiert.
	 */
	public ParseJob(int jobid, String url){
		// parserid defaults to 0.
		this(jobid, 0, url);
	}
	
	/**
	 * Liefert die Auftrags-ID.
	 * @return Auftrags-ID.
	 */
	public int getJobId(){
		return this.jobid;
	}

	public int getParserId(){
		return this.parserid;
	}
	
	/**
	 * Liefert die PID des zugehoerigen Parkhauses.
	 * @return PID des Parkhauses.
	 */
	public int getPid(){
		return this.pid;
	}
	
	public long getOpened(){
		return this.opened;
	}
	
	/**
	 * Liefert die URL.
	 * @return URL bezueglich Auftrag.
	 */
	public String getUrl(){
		return this.url;
	}
	
	public String getCharset(){
		return this.charset;
	}
}
