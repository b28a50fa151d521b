/*
 * Describes an item of type project, folder or document. It holds string ids, a title, a path, a
 * url, an icon, created and modified strings, and a map of meta tags. Tags can be replaced as a
 * whole map through setMetaTags or added one at a time through addMetaTag.
 */
package at.cdes.api.dto.msp;

import java.util.HashMap;
import java.util.Map;

public class MspItem {

	private String id;
	private String guid;
	private String title;
	private String path;
	private String url;
	private String icon;
	/**
	 * created and modified are kept as strings and are never parsed here.
	 */
	private String created;
	private String modified;
	private MspItemType type;
	/**
	 * Starts as null, so getMetaTags returns null until a map is set or a tag is added.
	 */
	private Map<String, String> metaTags;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getGuid() { return guid; }
	public void setGuid(String guid) { this.guid = guid; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getCreated() { return created; }
	public void setCreated(String created) { this.created = created; }
	public String getModified() { return modified; }
	public void setModified(String modified) { this.modified = modified; }
	public MspItemType getType() { return type; }
	public void setType(MspItemType type) { this.type = type; }
	public Map<String, String> getMetaTags() { return metaTags; }
	public void setMetaTags(Map<String, String> metaTags) { this.metaTags = metaTags; }

	/**
	 * Creates a HashMap on first use, then puts the pair. A repeated key replaces the earlier
	 * value, and if setMetaTags supplied a map, new tags go into that same map.
	 */
	public void addMetaTag(String key, String value) {
		if (metaTags == null) metaTags = new HashMap<>();
		metaTags.put(key, value);
	}
}
