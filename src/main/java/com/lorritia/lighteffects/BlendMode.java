package com.lorritia.lighteffects;

/**
 * NONE maps to no transfer mode; the others map to PorterDuff modes in BlendModeFactory.
 */
public enum BlendMode {
	NONE, 		//不混色
	OVERLAY, 	//覆盖
	DARKEN, 	//变暗
	LIGTHEN 	//变亮
}
