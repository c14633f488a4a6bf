/*
 * A queue of actings that itself acts as one acting. doActing runs the first active entry,
 * dropping finished ones from the front, until one reports that it used up the tick. Interrupts,
 * status and name are passed on to that current head, so callers see the running acting rather
 * than the list. When the queue runs empty, the list clears its own active flag.
 */
package Stage3D;

import DataPack.DataPack_2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *  キューの形式で Acting を管理します。
 *
 **/
public class ActingList extends Acting{
        // 実Acting
	private ArrayList queue;
	public ActingList(){
		queue = new ArrayList();
	}
	/**
	 * Passes the owner on to every acting already in the queue, so their getStage calls work.
	 */
	void setTargetActor(Actor targetActor){
		super.setTargetActor(targetActor);
		Iterator ite = queue.iterator();
		Acting acting;
		while(ite.hasNext()){
			acting = (Acting)ite.next();
			acting.setTargetActor(targetActor);
		}
	}
	public boolean setOption(DataPack_2[] pack){
		return false;
	}
	/**
	 * このキューの中身をすべて空にします。
	 */
	public synchronized void removeAll(){
		this.queue.removeAll(this.queue);
	}

	/**
	 *  この行動をキューの index に追加します。
	 *
	 *  @param  index              追加する位置
	 *                               負ならば、行列の最後に追加
	 *  @param  acting             追加する行動
	 */
	public synchronized void enQueue(int index, Acting acting){
		if (index < 0){
			this.queue.add(acting);
		}else{
			// An index larger than the queue size makes ArrayList throw IndexOutOfBoundsException.
			this.queue.add(index, acting);
		}
	}
	/**
	 *  キューの index 番目をキューから消します。
	 *
	 *  @param  index              消す Acting の位置
	 */
	public synchronized void deQueue(int index){
		this.queue.remove(index);
	}
	/**
	 *  キューのtop がアクティブでなければ次へ進めて下さい
	 *
	 *  @return最前列にある Acting 動いているものでないと進めないよ
	 */
	public synchronized Acting getFirstActing(){
		Acting res = null;
		// queueが空ならnullをひたすら返す
		while(this.queue.size() > 0){
			res = (Acting)this.queue.get(0);
			// まだ生きているかどうか調べる
			if (res.getIsActive()){
				// 生きていれば即 return
				return res;
			}else{
				// 死んでいればその Acting を取り除く
				this.queue.remove(0);
			}
		}
		// An empty queue marks the list itself finished, so whoever owns it can drop it.
		setIsActive(false);
		return null;
	}

	/**
	 *  キューの先頭の行動をして下さい
	 */
	public boolean doActing(){
		// An acting that returns false is expected to have cleared its active flag. getFirstActing
		// then removes it, and the next acting runs in the same tick.
		for (;;){ // trueを返す行動が見つかるまで繰り返す
                        // 最前列の行動を取得
			Acting acting = this.getFirstActing();
                        // 終わったら返す
			if (acting == null){
				this.setIsActive(false);
				return false;
			}
			boolean res = acting.doActing();
			if (res){ return true;}
		}
	}
	/**
	 * キューの先頭(動いてる最前の行動です) Acting に割り込みをします。
	 */
	public void setInterruptedFlag(int i){
		// getFirstActing also removes finished actings from the front, so an interrupt always
		// reaches a live acting. If none is left, the interrupt is ignored.
		Acting acting = getFirstActing();
		if (acting != null){
			acting.setInterruptedFlag(i);
		}
	}

	/**
	 *  キューの先頭のステータスを取得します。
	 */
	public DataPack_2 getStatus(){
		Acting acting = getFirstActing();
		if (acting == null){
			return null;
		}else{
			return acting.getStatus();
		}
	}

	public String getName(){
		Acting acting = getFirstActing();
		if (acting == null){
			return null;
		}else{
			return acting.getName();
		}
	}
}
