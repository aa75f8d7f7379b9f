// Stand-in for the PanelList library's PanelListLayout: the container that holds the content
// ListView; PanelListAdapter.initAdapter builds the table inside it.
package sysu.zyb.panellistlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanelListLayout extends FrameLayout {

    public PanelListLayout(Context context) {
        super(context);
    }

    public PanelListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
