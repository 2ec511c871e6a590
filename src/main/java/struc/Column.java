/*
 * Plain holder for one main-screen item; ShuguangActivity uses x, y, w and h as its absolute
 * position and size.
 */
package struc;

/**
 * 一级界面的一项栏目：名字、图标路径、文件路径及其在屏幕上的位置
 */
public class Column {
	public String name;			//名字
	public String image_path;	//图标路径
	public String file_link;	//文件路径
	public int x, y, w, h;		//位置与大小

	/** 调试用 */
	public void logString() {
		System.out.println("Column " + name + " " + image_path + " " + file_link
				+ " x=" + x + " y=" + y + " w=" + w + " h=" + h);
	}
}
