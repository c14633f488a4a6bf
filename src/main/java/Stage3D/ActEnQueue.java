package Stage3D;

import DataPack.DataPack_2;

/**
 *  他Actorの行動追加
 *
 **/
public class ActEnQueue extends Acting{
	private Actor target;
	private Acting acting;
	private int q;
	private String opt;
	/**
	 *  (free実行時)activeをtrueにする
	 *
	 *  @param  pack               データ[0]intData[追加する位置]
	 *                                  stringData[行動を追加するActorの名前]
         *                                  DataPack_2[その行動の引数]
	 *  @return                    成功[true] 失敗[false]
	 */
	public boolean setOption(DataPack_2[] pack){
		// Cleared first so any early return below leaves this acting inactive.
		setIsActive(false);
		if(pack.length<1){return false;}
		DataPack_2 pack_ = pack[0];
                // データの解割
		int[] intdata = pack_.getIntData();
		String[] data = pack_.getStringData();
		DataPack_2[] datapack = pack_.getDataPack();
		// Needs one int (queue position), one string (actor name) and one nested pack (the new
		// acting's arguments); any empty array fails.
		if(intdata.length<1){return false;}
		if(data.length<1){return false;}
		if(datapack.length<1){return false;}
		target = this.getStage().getActor(data[0]);
                q = intdata[0];
                // 行動追加をするActor指定忘れ
		if(target==null){return false;}
                // 行動追加
		acting = target.createActing(datapack[0]);
                // 引数不正
		if(acting==null){return false;}
		setIsActive(true);
		return true;
	}
	public boolean doActing(){
                // Into the target's first queue: a negative q appends to the end; otherwise the
                // acting is inserted at index q.
                target.getActingList()[0].enQueue(q,acting);
		setIsActive(false);
		return false;
	}
}
