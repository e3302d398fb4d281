/*
 * Maps each BlendMode to a PorterDuffXfermode created on first request and cached in a static map,
 * so repeat calls return the same instance. NONE maps to null.
 */
package com.lorritia.lighteffects;

import android.graphics.PorterDuffXfermode;

import java.util.HashMap;

public class BlendModeFactory {
	/**
	 * 混色模式
	 **/
	private static HashMap<BlendMode,PorterDuffXfermode> blendHashMap=new HashMap<BlendMode,PorterDuffXfermode>();

	public static PorterDuffXfermode getPorterDuffXfermode(BlendMode mode){
		// containsKey is used because NONE is cached as null. A null mode fails the check and then
		// throws NullPointerException at the switch.
		if (!blendHashMap.containsKey(mode)) {
			switch (mode){
				case NONE:
					blendHashMap.put(mode,null);
					break;
				case OVERLAY:
					blendHashMap.put(mode,new PorterDuffXfermode(android.graphics.PorterDuff.Mode.OVERLAY));
					break;
				case DARKEN:
					blendHashMap.put(mode,new PorterDuffXfermode(android.graphics.PorterDuff.Mode.DARKEN));
					break;
				case LIGTHEN:
					blendHashMap.put(mode,new PorterDuffXfermode(android.graphics.PorterDuff.Mode.LIGHTEN));
					break;
			}
		}
		return blendHashMap.get(mode);
	}
}
