/*
 * Throws every given pack to the stage as an event, in order, on a single doActing, and then
 * finishes. An empty array is rejected in setOption.
 */
package Stage3D;

import DataPack.DataPack_2;

/**
 *  イベント投げる
 *
 **/
public class ActThrowEvent extends Acting{
	private DataPack_2[] data;
	/**
	 *  そのイベントを投げる
	 *  @param  datapacks  投げるイベントのpack
	 *  @return            成功[true] 失敗[false]
	 */
	public boolean setOption(DataPack_2[] datapacks){
		setIsActive(false);
		if(datapacks.length<1){return false;}
		data = datapacks;
		setIsActive(true);
		return true;
	}

	public boolean doActing(){
		if(data!=null)
			for(int i=0;i<data.length;i++){
				getStage().throwEvent(data[i]);
			}
		setIsActive(false);
		return false;
	}
}
