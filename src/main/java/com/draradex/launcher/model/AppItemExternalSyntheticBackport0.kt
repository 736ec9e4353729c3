package com.draradex.launcher.model
