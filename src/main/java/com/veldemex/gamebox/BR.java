package com.veldemex.gamebox;

/**
 * Ids of the bindable variables, as DataBinderMapperImpl.InnerBrLookup names them.
 */
public class BR {
  public static final int _all = 0;

  public static final int game = 1;
}
