/*
 * Holds four text style names and picks one for each changed state, so that export cells can color
 * an entry by whether it is new or modified.
 */
package at.cdes.impl.export.obj;

import at.cdes.api.obj.voc.ObjectListChangedState;

public class ObjectListChangedStyles {
	public String defaultStyle;
	public String newStyle;
	public String modifiedInstanceStyle;
	public String modifiedGeneralStyle;
	
	public ObjectListChangedStyles(String defaultStyle, String newStyle, String modifiedInstanceStyle, String modifiedGeneralStyle) {
		super();
		this.defaultStyle = defaultStyle;
		this.newStyle = newStyle;
		this.modifiedInstanceStyle = modifiedInstanceStyle;
		this.modifiedGeneralStyle = modifiedGeneralStyle;
	}
	/**
	 * NEW gives newStyle, MODIFIED gives modifiedGeneralStyle and REVIEW_CYCLE_INSTANCE_CHANGE
	 * gives modifiedInstanceStyle. Any other state, including null, gives defaultStyle.
	 */
	public String getChangedStyle(ObjectListChangedState changedState){
		if(changedState == ObjectListChangedState.NEW){
			return newStyle;
		} else if(changedState == ObjectListChangedState.MODIFIED){
			return modifiedGeneralStyle;
		} else if(changedState == ObjectListChangedState.REVIEW_CYCLE_INSTANCE_CHANGE){
			return modifiedInstanceStyle;
		} else {
			return defaultStyle;
		}
	}

}
