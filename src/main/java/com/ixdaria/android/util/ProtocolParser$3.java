package com.ixdaria.android.util;

import com.ixdaria.android.datastore.dao.PlayOnLineListDao;

import java.util.List;

final class ProtocolParser$3 extends Thread {
	final PlayOnLineListDao pld;
	final String copycType;
	final List copyMcds;

	ProtocolParser$3(PlayOnLineListDao dao,
			String cateType, List mcds) {
		super();
		this.pld = dao;
		this.copycType = cateType;
		this.copyMcds = mcds;
	}

	public void run() {
		// Deleting before inserting keeps a single set of this category's rows. When no cache
		// exists, only the insert runs.
		if (this.pld.queryHaveCategoryCache(this.copycType)) {
			this.pld.deleteAllByCateType(this.copycType);
		}
		this.pld.insertBulkCategory(this.copyMcds);
	}
}
