/*
 * Plain mutable record of one cash-balance entry. Each setter stores its argument as given and
 * each getter returns it unchanged. toString prints every field in declaration order for logging,
 * and nothing here checks or derives values.
 */
package cn.pritetia.taohua.data;

public class ACashHistory {
	
	private int cashid;
	private int cid;
	/**
	 * num and cashNew are float, so fractional amounts are binary approximations. For example,
	 * 0.1f is held as roughly 0.100000001, and sums can drift slightly.
	 */
	private float num;
	private float cashNew;//after transaction the acash number ,float type
	private int ctid;
	/**
	 * addtime is kept as raw text, and this class never parses or validates its format.
	 */
	private String addtime;
	private String type;
	
	@Override
	public String toString() {
		return "ACashHistory{" +
				"cashid=" + cashid +
				", cid=" + cid +
				", num=" + num +
				", cashNew=" + cashNew +
				", ctid=" + ctid +
				", addtime='" + addtime + '\'' +
				", type='" + type + '\'' +
				'}';
	}
	
	public int getCashid() {
		return cashid;
	}
	public void setCashid(int cashid) {
		this.cashid = cashid;
	}
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public float getNum() {
		return num;
	}
	public void setNum(float num) {
		this.num = num;
	}
	public float getCashNew() {
		return cashNew;
	}
	public void setCashNew(float cashNew) {
		this.cashNew = cashNew;
	}
	public int getCtid() {
		return ctid;
	}
	public void setCtid(int ctid) {
		this.ctid = ctid;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
