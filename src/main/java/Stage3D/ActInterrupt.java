/*
 * Sends an interrupt signal to one acting in another actor's queue. setOption chooses the acting
 * either by name (intData[0] 0) or by queue number (intData[0] 1) and resolves the target actor
 * right away. doActing looks up the acting and sets its interrupted flag, which may end it. The
 * signal is sent once, and the action finishes in the same call.
 */
package Stage3D;

import DataPack.DataPack_2;

/**
 *  他Actorの行動にイベント発行
 *
 **/
public class ActInterrupt extends Acting{
	private Actor target;
	private int mode;
	private String actingname;
	private int qnum;
	private int signal;
	/**
	 *  (free実行時)activeをtrueにする
	 *
	 *  @param  pack               データ intData[0]指定方法 0:行動名 1:行動番号
	 *                                  stringData[0]対象Actorの名前
	 *  @return                    成功[true] 失敗[false]
	 */
	public boolean setOption(DataPack_2[] pack){
		setIsActive(false);
		if(pack.length<1){return false;}
		DataPack_2 pack_ = pack[0];
		int[] intdata = pack_.getIntData();
		String[] data = pack_.getStringData();
                // 行動番号
		if(intdata.length<1){return false;}
                // 行動番号で行動を指定
                if(intdata[0]==1){
                        if(intdata.length<3){return false;}
                        if(data.length<1){return false;}
                        target = this.getStage().getActor(data[0]);
                        if(target==null){return false;}
                        qnum = intdata[1];
                        signal = intdata[2];
                        mode = 1;
                // 行動の名前で指定
                }else if(intdata[0]==0){
                        if(intdata.length<2){return false;}
                        if(data.length<2){return false;}
                        target = this.getStage().getActor(data[0]);
                        if(target==null){return false;}
                        actingname = data[1];
                        signal = intdata[1];
                        mode = 0;
                }else{
                        return false;
                }
		setIsActive(true);
		return true;
	}
	public boolean doActing(){
		Acting uke = null;
                if(mode==0){
                        uke = target.getActingInQueue(actingname);
                }else{
                        uke = target.getActingInQueue(qnum);
                }
                // If no acting matches, the action ends quietly without sending a signal.
                if(uke==null){
                        setIsActive(false);
                        return false;
                }
                // A signal of Acting.KILL (9) also clears the receiver's active flag, and any
                // nonzero value is seen by actings that poll getInterruptedFlag.
                uke.setInterruptedFlag(signal);
		setIsActive(false);
		return false;
	}
}
