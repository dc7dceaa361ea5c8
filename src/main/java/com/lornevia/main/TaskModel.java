/*
 * Serializable holder for a list of task data beans, starting as an empty list.
 */
package com.lornevia.main;

import com.lornevia.utils.retrofit.responseModels.GetTasksResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskModel implements Serializable {
    List<GetTasksResponseBean.DataBean> taskPath=new ArrayList<>();
}
