// Stand-in for the Baidu mobile game SDK (no registry here serves it); see README.
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
