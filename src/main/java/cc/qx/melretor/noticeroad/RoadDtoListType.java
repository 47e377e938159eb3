/*
 * Gson type token for a bare List<RoadDto> with no TRes wrapper, holding the repository given to
 * it.
 */
package cc.qx.melretor.noticeroad;

import cc.qx.melretor.qginf.road.RoadDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class RoadDtoListType extends TypeToken<List<RoadDto>> {
	final NoticeRoadRepository owner;

	RoadDtoListType(NoticeRoadRepository owner) {
		this.owner = owner;
	}
}
