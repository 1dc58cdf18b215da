package com.sellerel;

public class ReactHomeActivity extends e.i.b_2 {

}
