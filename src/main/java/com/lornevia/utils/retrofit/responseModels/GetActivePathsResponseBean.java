package com.lornevia.utils.retrofit.responseModels;

import java.util.List;

/**
 * The paths a user has entered; only the number of entries is read.
 */
public class GetActivePathsResponseBean {
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
