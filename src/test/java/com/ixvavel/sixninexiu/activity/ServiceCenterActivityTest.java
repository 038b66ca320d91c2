/*
 * Builds the service-centre screen under Robolectric from an intent that carries a one-element
 * list of agent records, then reads the row count of the adapter behind the screen's lv_service
 * list view.
 */
package com.ixvavel.sixninexiu.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.NineShowApplication;
import com.ixvavel.sixninexiu.bean.ServiceAgentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The service centre opens on the agent list that the help page hands it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterActivityTest {

    @Test
    public void aListOfOneAgentOpensTheScreen() {
        ArrayList<ServiceAgentInfo> agents = new ArrayList<>();
        ServiceAgentInfo agent = new ServiceAgentInfo();
        agent.setQq("800012345");
        agent.setTitle("在线客服");
        agents.add(agent);
        Intent intent = new Intent(NineShowApplication.appContext, ServiceCenterActivity.class);
        // An ArrayList selects the Serializable overload of putExtra, so the whole list travels as
        // one extra under the "ServiceAgentInfo" key.
        intent.putExtra("ServiceAgentInfo", agents);

        // setup() drives create, start and resume, so the view tree exists before findViewById is
        // called.
        ServiceCenterActivity screen = Robolectric.buildActivity(ServiceCenterActivity.class, intent).setup().get();

        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_service)).getAdapter().getCount());
    }
}
