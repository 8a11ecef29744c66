package com.sectionindexer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView whose fast scroll jumps by the sections of its adapter's SectionIndexer
 * (getSections, getPositionForSection).
 */
public class IndexableListView extends ListView {

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
