/*
 * Holds the owning actor's queue until something happens. Mode 0 waits a number of milliseconds (0
 * means forever). Mode 1 waits until another actor reports no status for a queue number. Mode 2
 * waits until another actor reports no status for an acting name. While waiting, doActing returns
 * true, so nothing behind it runs.
 */
package Stage3D;

import DataPack.DataPack_2;

/**
 *  指定した時間待つ
 *
 **/
public class ActWait extends Acting{
        // 目標Actor
	private Actor target;
        // 目標Actorの行動待ち
	private String actingname;
        // 消費時間
	private int t;
        // 目標行動の順番で指定
	private int th;
	public boolean setOption(DataPack_2[] pack){
		setIsActive(false);
		DataPack_2 pack_     = pack[0];
		int[]      intData   = pack_.getIntData();
		String[]   stringData = pack_.getStringData();
		if(intData.length<1){return false;}
                // 指定時間待つ
		if(intData[0]==0){
			if(intData.length<2){return false;}
			t = intData[1];
                // 行動が終わるまで待つ
		}else if(intData[0]==1){
			if(intData.length<2 || stringData.length<1){return false;}
			target = this.getStage().getActor(stringData[0]);
			if(target==null){return false;}
                        // 行動番号で指定
			th     = intData[1];
		// Actorの特定の行動が終わるまで待つ
		}else if(intData[0]==2){
			if(stringData.length<2){return false;}
			target = this.getStage().getActor(stringData[0]);
			if(target==null){return false;}
                        // 行動名で指定
			actingname = stringData[1];
		}else{
			return false;
		}
		setIsActive(true);
		return true;
	}
	public boolean doActing(){
		// A nonzero interrupt ends the wait at once. A negative time given in mode 0 also ends it
		// on the first tick.
		if((getInterruptedFlag()!=0)||(t<0)){
			setIsActive(false);
			return false;
		}
                // 特定の行動が終わるまで待つ
		if(target!=null){
			if(actingname!=null){
                                // 行動がまだ続いている
				if(target.getStatus(actingname)!=null){
					return true;
				}else{
                                        // 行動終わったー
					setIsActive(false);
				}
			}else{
                                // 行動番号で指定した
				if(target.getStatus(th)!=null){
					return true;
				}else{
                                        // 行動終わったー
					setIsActive(false);
				}
			}
                // 指定時間待つ
		}else{
                        // t==0の時は無限に待つ
			if(t==0){
				return true;
			}
			t-=getStage().getClockTime();
			if(t<=0){
				setIsActive(false);
			}
			return true;
		}
		// Even on the tick a wait ends, it returns true, so the next acting only starts on the
		// following tick.
		return true;
	}
}
