package cn.pritetia.taohua.data;

/**
 * 特效. The list read from effectList.html is kept but none of its values is read, so no
 * property is declared.
 */
public class Effect {
    public Effect() {
    }
}
