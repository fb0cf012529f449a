/*
 * Takes a length and gravity in initView, then a current index through setCurrent.
 */
package smartcity.view.adv;

public interface HintView
{
    void initView(int length, int gravity);

    void setCurrent(int current);
}
