package com.belsanix.astroguide;

import android.content.Intent;
import android.view.View;

/**
 * Opens MainActivity from the Tools screen's application context on any click, with no intent
 * flags or extras.
 */
class ToolsHomeClickListener implements View.OnClickListener{
    final Tools toolspage;
    ToolsHomeClickListener(Tools toolspage){
        this.toolspage=toolspage;

    }
    @Override
    public void onClick(View view){
        Intent intent=new Intent(toolspage.getApplicationContext(),MainActivity.class);
        toolspage.startActivity(intent);
    }
}
