/*
 * Contract pairing the introduce view with a presenter that saves an image path and introduction
 * text.
 */
package com.valbedor.dayishi.clerk.personal

import com.valbedor.dyzhlib.mvp.IView

interface PersonalContract{

    interface IIntroduceView: IView{

    }

    interface IPersonalInfoPresenter{
        fun saveInfo(imageIllumination:String,introduction:String)
    }
}
