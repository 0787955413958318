// Stand-in for the icon-ad SDK's cell: a plain placeholder whose text is the cell's title.
package jp.maru.mrd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class IconCell extends TextView{
	
	public IconCell(Context context, AttributeSet attrs){
		super(context, attrs);
		this.setText("icon");
		this.setGravity(Gravity.CENTER);
		this.setTextColor(Color.BLACK);
		this.setBackgroundColor(Color.rgb(0xff, 0xc1, 0x07));
		this.setMinimumHeight(48);
	}
	
	public void setTitleTextSize(float size){
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	public void addToIconLoader(IconLoader<?> loader){
		loader.cells.add(this);
	}
}
