/*
 * Looks up a resource id by type and name in the app's own package; getIdentifier returns 0 when
 * nothing matches.
 */
package cmb.pb.util;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResourseMng
{
	/**
	 * @param context 上下文
	 * @param type 资源类型，如 "id"、"layout"、"xml"、"drawable"
	 * @param name 资源名
	 * @return 资源id，找不到时为0
	 */
	public static int getResourseIdByName(Context context, String type, String name){
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
