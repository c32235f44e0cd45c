/* The script of the report pages: it switches between the views of a request page and shows or
   hides the parts of a view. */

/* Marks the clicked tab active and every other tab inactive; null marks none. */
function adft_clickTab(tab) {
  var tabs = document.getElementById('adft_tabs').getElementsByTagName('div');
  for (var i = 0; i < tabs.length; i++) {
    tabs[i].className = (tabs[i] === tab) ? 'tab activeTab' : 'tab inactiveTab';
  }
}

/* Shows the view adft_<name> of the container and hides its other views. */
function adft_view(name, containerId) {
  var views = document.getElementById(containerId).children;
  for (var i = 0; i < views.length; i++) {
    views[i].style.display = (views[i].id === 'adft_' + name) ? '' : 'none';
  }
}

/* Shows the element when it is hidden, and hides it otherwise. */
function adft_toggle(id) {
  var element = document.getElementById(id);
  element.style.display = (element.style.display === 'none') ? '' : 'none';
}

/* Shows the chosen ADFBC view, adft_adfbc_before or adft_adfbc_after, and hides the other. */
function adft_changeADFBCViewChoice(id) {
  var choices = ['adft_adfbc_before', 'adft_adfbc_after'];
  for (var i = 0; i < choices.length; i++) {
    document.getElementById(choices[i]).style.display = (choices[i] === id) ? '' : 'none';
  }
}

/* Shows or hides the rows of one row set. */
function adft_showRows(id) {
  adft_toggle(id);
}
