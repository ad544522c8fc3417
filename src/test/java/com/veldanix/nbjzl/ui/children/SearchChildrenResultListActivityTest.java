/*
 * Checks how the search result screen decides whether a found child already belongs to the current
 * batch, by opening each result and reading the flag the detail screen receives.
 */
package com.veldanix.nbjzl.ui.children;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.veldanix.nbjzl.AppTestCase;
import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.logic.children.model.ChildrenInfo;

import org.junit.Test;

import java.util.ArrayList;

public class SearchChildrenResultListActivityTest extends AppTestCase {

	/** A child's batch_id lists its batches joined by "@"; only a whole id equal to this batch counts. */
	@Test
	public void childIsInTheBatchWhenOneOfItsAtJoinedIdsIsThisBatch() {
		ArrayList<ChildrenInfo> found = new ArrayList<>();
		for (String batchIds : new String[] { "x@12", "12", "3@112", "1@2", "" }) {
			ChildrenInfo child = new ChildrenInfo();
			// The size of the list before each add gives the codes C0 to C4 in order, so the click
			// at position i must open child Ci.
			child.setChild_code("C" + found.size());
			child.setChild_name("儿童" + found.size());
			child.setBatch_id(batchIds);
			found.add(child);
		}
		SearchChildrenResultListActivity results = start(SearchChildrenResultListActivity.class,
				new Intent().putExtra("childInfoList", found).putExtra("batch_id", "12"));
		ListView lv = (ListView) results.findViewById(R.id.lv_bone_scan);
		StringBuilder inBatch = new StringBuilder();
		for (int i = 0; i < found.size(); i++) {
			lv.performItemClick(null, i, i);
			ChildDetailActivity detail = next(results, ChildDetailActivity.class);
			assertEquals("C" + i, detail.child_code);
			inBatch.append(detail.hasInBatch ? 'Y' : 'n');
		}
		// "x@12" and "12" hold the whole id 12. "3@112" holds only 112, "1@2" splits into 1 and 2,
		// and "" holds nothing, which gives YYnnn.
		assertEquals("YYnnn", inBatch.toString());
	}
}
