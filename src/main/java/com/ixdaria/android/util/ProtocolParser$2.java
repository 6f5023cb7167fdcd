package com.ixdaria.android.util;

import com.ixdaria.android.datastore.dao.PlayOnLineListDao;

import java.util.List;

final class ProtocolParser$2 extends Thread {
	final PlayOnLineListDao pld;
	final String copycType;
	final List copyMcds;

	ProtocolParser$2(PlayOnLineListDao dao,
			String cateType, List mcds) {
		super();
		this.pld = dao;
		this.copycType = cateType;
		this.copyMcds = mcds;
	}

	public void run() {
		// Replaces one category's cached rows on a separate thread. Existing rows are deleted
		// first, so the insert does not add to them.
		if (this.pld.queryHaveCategoryCache(this.copycType)) {
			this.pld.deleteAllByCateType(this.copycType);
		}
		this.pld.insertBulkCategory(this.copyMcds);
	}
}
