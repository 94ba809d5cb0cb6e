/*
 * Plain holder for one article's text fields and image URL. Author, category and source have
 * setters but no getters, so this class's methods cannot read them back. Title, imageUrl, link,
 * time and summary have both setters and getters.
 */
package com.bradavia.android.whbxx.model;

public class ArticleInfo {
	
	private String title;
	private String imageUrl;
	private String author;
	/**
	 * Kept as a string, with no format checked here.
	 */
	private String time;
	private String link;
	private String summary;
	private String category;
	private String source;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getLink() {
		return link;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getTime() {
		return time;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getSummary() {
		return summary;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	

}
