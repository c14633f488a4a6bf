/*
 * Makes the owning actor speak a line. It throws one event on its first tick and then occupies the
 * queue for a set number of milliseconds. The event's strings are this acting's name and the
 * actor's name, and its nested pack is the original command pack, so receivers get the line's data
 * unchanged.
 */
package Stage3D;

import DataPack.DataPack_2;

/**
 *  セリフ
 *
 **/
public class ActSay extends Acting{
        // イベントのパックデータ
	private DataPack_2 event;
        // この行動が消費する時間 ミリ秒
	private int t;
	private boolean flag;

	/**
	 *  (free実行時)activeをtrueにする
	 *
	 *  @param  pack データ intData[0]time 時間
         *                            intData[2]種類 (0:stringData3個 1:2個 2:1個)
	 *  @return                    成功[true] 失敗[false]
	 */
	public boolean setOption(DataPack_2[] pack){
		setIsActive(false);
		if(pack.length<1){return false;}
                // データの解割
		DataPack_2 pack_ = pack[0];
		int[]      intdata  = pack_.getIntData();
		String[]   data = pack_.getStringData();
                event = new DataPack_2();
		if(intdata.length<3){return false;}
		t  = intdata[0];
		// intData[2] selects how many strings the line needs: kind 0 needs 3, kind 1 needs 2 and
		// kind 2 needs 1. Any other kind is rejected.
		if(intdata[2]==0){
			if(data.length<3){
				return false;
			}
		}else if(intdata[2]==1){
			if(data.length<2){
				return false;
			}
		}else if(intdata[2]==2){
			if(data.length<1){
				return false;
			}
		}else{
			return false;
		}
		event.setStringData(new String[]{getName(),getTargetActor().getName()});
		event.setDataPack(new DataPack_2[]{pack_});
		flag=true;
		setIsActive(true);
		return true;
	}


	public boolean doActing(){
		if(getInterruptedFlag() != 0){
			setIsActive(false);
			return false;
		}
		// flag makes sure the event is thrown only once, however many ticks the speech lasts. For
		// example, t = 1000 with a 50 ms clock lasts 20 ticks.
		if(flag){
			this.getStage().throwEvent(event);
			flag=false;
		}
		t -= getStage().getClockTime();
                // 一定時間が経て終了
		if(t<=0){
			setIsActive(false);
			return false;
		}
		return true;
	}
}
