package smartcity.util.saop;

/**
 * The type String callback.
 */
public abstract class StringCallback extends Callback<String> {

  /**
   * Hands the raw Data string to onResponse unparsed.
   */
  @Override
  public String onParseResponse(String result) {
    return result;
  }
}
